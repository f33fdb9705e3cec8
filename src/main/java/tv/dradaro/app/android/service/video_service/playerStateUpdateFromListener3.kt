package tv.dradaro.app.android.service.video_service

internal suspend fun VideoServicePresenter.playerStateUpdateFromListener3() {
	// Does nothing while activeController is null, as no controller is active.
	activeController?.updatePosition()
}
