/*
 * Watches device rotation and returns orientation to the sensor once the angle matches the
 * player's mode: landscape in full screen, portrait otherwise. Nothing happens unless auto-rotate
 * is on; on a match, the listener is turned off and, only for a connected controller, sensor
 * orientation is set after a delay.
 */
package tv.dradaro.app.android.ui.screens.video

import android.content.Context
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR
import android.view.OrientationEventListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tv.dradaro.app.android.extensions.isAutoRotateEnabled
import tv.dradaro.app.android.extensions.isLandscape
import tv.dradaro.app.android.extensions.isPortrait

class VideoActivityOrientationListener(private val activity: VideoActivity, context: Context) : OrientationEventListener(context) {
    override fun onOrientationChanged(orientation: Int) {
        val isVideoFullScreen = activity.videoPlayerView.isFullScreenMode ?: false

        if (!activity.isAutoRotateEnabled() ||
            !(isVideoFullScreen && orientation.isLandscape ||
                    !isVideoFullScreen && orientation.isPortrait))
            return

        // Called before the connection check, so it runs even when sensor orientation is not
        // restored.
        activity.disableOrientationListener()

        if (activity.controller?.connected != true) return

        // Give the rotation time to settle before handing orientation back to the sensor
        activity.launch {
            delay(300)

            activity.requestedOrientation = SCREEN_ORIENTATION_SENSOR
        }
    }
}
