package tv.dradaro.app.android.service.video_service

private class LaunchIfNonActiveControllerLambda(private val presenter: VideoServicePresenter,
                                               private val block: suspend VideoServicePresenter.() -> Unit) {
    /**
     * Runs the block with the presenter as receiver, reaching its members directly.
     */
    operator suspend fun invoke() {
        presenter.block()
    }

}
