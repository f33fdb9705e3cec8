package tv.dradaro.app.android.data.user_support

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import tv.dradaro.app.android.R

/**
 * The user's way to support. The support-chat service behind it is not part of this build: no
 * messages arrive, and the support screen says it is coming soon.
 */
class UserHelpCenter(private val context: Context) {

    val messageCountChannel = ConflatedBroadcastChannel(0)

    val unreadMessageCount: Int
        get() = messageCountChannel.value

    fun launchSupportScreen() {
        Toast.makeText(context, R.string.coming_soon, Toast.LENGTH_SHORT).show()
    }

}
