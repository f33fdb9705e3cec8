package tv.dradaro.app.android.service.video_service

import kotlin.math.abs
import kotlinx.coroutines.delay

internal suspend fun VideoServicePresenter.timelineSyncFromListener3() {
	repeat(Int.MAX_VALUE) {
		delay(1000)
		activeController?.updatePosition()
		// Checked every second; only drift over 2000 ms resyncs, e.g. local 10000, cast 7500 seeks
		// to 10500.
		if (castPlayer.isCastSessionAvailable && abs(castPlayer.currentPosition - player.currentPosition) > 2000) {
			castPlayer.seekTo(player.currentPosition + 500)
		}
	}
}
