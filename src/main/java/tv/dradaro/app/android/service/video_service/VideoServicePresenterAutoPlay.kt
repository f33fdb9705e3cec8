package tv.dradaro.app.android.service.video_service

import tv.dradaro.app.android.data.source.SettingsSource

/**
 * Reads the auto-play setting and passes its value to setAutoPlayEnable.
 */
internal suspend fun VideoServicePresenter.requestAutoPlay() {
	request(
		bucket.settingsRepository,
		SettingsSource::getAutoPlayEnable,
	) { setAutoPlayEnable(it) }
}
