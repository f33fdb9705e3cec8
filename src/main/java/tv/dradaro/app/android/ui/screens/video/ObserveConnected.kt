/*
 * Keeps the video screen in step with the controller's connection state: each value from its
 * connected channel swaps the player into or out of the view and resets the requested orientation.
 * consumeEach suspends until the channel closes.
 */
package tv.dradaro.app.android.ui.screens.video

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
import kotlinx.coroutines.channels.consumeEach
import tv.dradaro.app.android.extensions.isTablet
import tv.dradaro.app.android.service.video_service.Controller

internal suspend fun VideoActivity.observeConnected(controller: Controller) {
    controller.connectedChannel.consumeEach { isConnected ->
        setHearingEnabled(!isConnected)

        if (isConnected) {
            videoPlayerView.setPlayer(controller.player)

            controller.currentVideo?.let { setCurrentVideo(it) }

            this.requestedOrientation = SCREEN_ORIENTATION_SENSOR
        } else {
            videoPlayerView.setPlayer(null)

            controller.currentVideo = null

            // A stopped activity keeps its current orientation and full-screen mode.
            if (!isStopped) {
                requestedOrientation = SCREEN_ORIENTATION_SENSOR_PORTRAIT
                if (isTablet()) {
                    videoPlayerView.isFullScreenMode = false
                }
            }
        }
    }
}
