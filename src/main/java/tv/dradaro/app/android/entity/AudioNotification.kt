/*
 * Builds the Android notification for audio playback from a RemoteViews layout. It fills in the
 * two titles and the play or pause icon, and gives each of the six buttons its own broadcast
 * PendingIntent. The constructor arguments fix the state, so a change in playback needs a new
 * instance and a new build.
 */
package tv.dradaro.app.android.entity

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import tv.dradaro.app.android.R
import tv.dradaro.app.android.audio_control.AudioButtons
import tv.dradaro.app.android.audio_control.AudioControlBroadcastReceiver
import tv.dradaro.app.android.extensions.RemoteViewsExtensions

/**
 * The background-listening notification: the video and its group, with buttons that send the
 * AudioControlBroadcastReceiver broadcast. Previous is hidden on the first video, next on the last.
 */
class AudioNotification(
        private val video: UriVideo,
        private val videoGroup: VideoGroup,
        private val first: Boolean,
        private val isPlaying: Boolean,
        private val last: Boolean
) : Notification {

    companion object {
        private const val CHANNEL_ID = "audio"
    }

    /**
     * Every instance shares this id, so posting a new one under it replaces the previous
     * notification rather than adding another.
     */
    override val id: Int = 1

    override fun createAndroidNotification(context: Context): android.app.Notification {
        // Channels are required from Android 8.0 on. Creating an existing channel again changes
        // nothing, so this can run on every build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, context.getString(R.string.label_audio_notification), NotificationManager.IMPORTANCE_LOW))
        }
        val views = RemoteViews(context.packageName, R.layout.notification_audio)
        RemoteViewsExtensions.setText(context, R.id.textview_title, video.title, views)
        RemoteViewsExtensions.setText(context, R.id.textview_subtitle, videoGroup.title, views)
        RemoteViewsExtensions.setImageViewResource(R.id.button_play_pause,
                if (isPlaying) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play, views)
        mapOf(
                R.id.button_rewind_back to AudioButtons.REWIND_BACK,
                R.id.button_previous to AudioButtons.PREVIOUS_TRACK,
                R.id.button_play_pause to AudioButtons.PLAY_PAUSE,
                R.id.button_next to AudioButtons.NEXT_TRACK,
                R.id.button_rewind_forward to AudioButtons.REWIND_FORWARD,
                R.id.button_close to AudioButtons.CANCEL
        ).forEach { (viewId, button) ->
            val intent = AudioControlBroadcastReceiver.createIntent(button).setPackage(context.packageName)
            // The button's ordinal is used as the request code to keep the six PendingIntents
            // apart. The system matches PendingIntents by intent and request code, not by extras,
            // so without it FLAG_UPDATE_CURRENT could overwrite one with another.
            val pendingIntent = PendingIntent.getBroadcast(context, button.ordinal, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            RemoteViewsExtensions.setOnClickPendingIntent(viewId, pendingIntent, views)
        }
        // INVISIBLE rather than GONE keeps the button's space, so the other buttons do not move.
        views.setViewVisibility(R.id.button_previous, if (first) View.INVISIBLE else View.VISIBLE)
        views.setViewVisibility(R.id.button_next, if (last) View.INVISIBLE else View.VISIBLE)
        // Ongoing only while playing, so the user can swipe it away when paused; setOnlyAlertOnce
        // keeps rebuilds silent.
        return NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_play_pause)
                .setCustomContentView(views)
                .setCustomBigContentView(views)
                .setOngoing(isPlaying)
                .setOnlyAlertOnce(true)
                .build()
    }
}
