/*
 * An identifiable, serializable subcategory with an optional name and course count.
 */
package tv.dradaro.app.android.entity

import com.garmevex.base.enitity.Identifiable
import java.io.Serializable

interface SubCategory : Identifiable<String>, Serializable {

    val name: String?

    val courseCount: Int?
}
