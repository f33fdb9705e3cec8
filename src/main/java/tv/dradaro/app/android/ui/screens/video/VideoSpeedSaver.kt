/*
 * Wraps setVideoSpeed as a module-internal suspending extension on any SettingsSource that stores
 * the given playback speed.
 */
package tv.dradaro.app.android.ui.screens.video

import tv.dradaro.app.android.data.source.SettingsSource
import tv.dradaro.app.android.entity.VideoSpeed

internal suspend fun SettingsSource.setCurrentVideoSpeed(speed: VideoSpeed) {
    setVideoSpeed(speed)
}
