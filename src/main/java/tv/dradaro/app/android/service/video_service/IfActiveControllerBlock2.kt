package tv.dradaro.app.android.service.video_service

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.ifActiveControllerBlock2(
    presenter: VideoServicePresenter,
    block: suspend (VideoServicePresenter) -> Unit
) {
    // Runs block once with presenter; the receiver scope is unused.
    block(presenter)
}
