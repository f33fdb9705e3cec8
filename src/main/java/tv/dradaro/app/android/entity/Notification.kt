/*
 * An identifiable, serializable model that can build a platform notification from a Context.
 */
package tv.dradaro.app.android.entity

import android.content.Context
import com.garmevex.base.enitity.Identifiable
import java.io.Serializable

interface Notification : Identifiable<Int>, Serializable {

    fun createAndroidNotification(context: Context): android.app.Notification
}
