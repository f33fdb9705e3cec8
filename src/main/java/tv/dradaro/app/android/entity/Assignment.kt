/*
 * A serializable assignment identified by a String, with an optional title, due date and progress.
 */
package tv.dradaro.app.android.entity

import com.garmevex.base.enitity.Identifiable
import java.io.Serializable
import java.util.Date

interface Assignment : Identifiable<String>, Serializable {

    val title: String?

    val dueDate: Date?

    val progress: Float?
}
