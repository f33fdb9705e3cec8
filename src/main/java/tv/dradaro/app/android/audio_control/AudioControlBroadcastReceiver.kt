package tv.dradaro.app.android.audio_control

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.channels.Channel

/**
 * Receives the audio notification's button broadcasts and hands each button to buttonChannel,
 * which keeps every click until it is consumed.
 */
class AudioControlBroadcastReceiver : BroadcastReceiver() {

    companion object {
        const val ACTION = "tv.dradaro.app.android.AudioNotification"
        const val EXTRA_BUTTON = "button"

        fun createIntent(button: AudioButtons) = Intent(ACTION).putExtra(EXTRA_BUTTON, button.name)
    }

    val buttonChannel = Channel<AudioButtons>(Channel.UNLIMITED)

    override fun onReceive(context: Context, intent: Intent) {
        intent.getStringExtra(EXTRA_BUTTON)?.let { name ->
            AudioButtons.values().firstOrNull { it.name == name }?.let { buttonChannel.trySend(it) }
        }
    }
}
