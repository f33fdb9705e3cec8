package tv.dradaro.app.android.service.video_service

private class AutoPlayEnableLambda(private val presenter: VideoServicePresenter, private val value:Boolean) {

    /**
     * Stores the given value through the settings repository, passing it through unchanged.
     */
    suspend operator fun invoke() {
        // The view needs no update once the setting is stored
        presenter.request(presenter.bucket.settingsRepository,{setAutoPlayEnable(value)}) { }
    }

}
