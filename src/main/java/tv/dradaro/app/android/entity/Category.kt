package tv.dradaro.app.android.entity

import com.garmevex.base.enitity.Identifiable
import java.io.Serializable

/**
 * A course category with its sub-categories; name and list may be missing.
 */
interface Category : Identifiable<String>, Serializable {

    val name: String?

    val list: List<SubCategory>?
}
