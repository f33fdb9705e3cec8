/*
 * Describes a course as an identifiable, serializable group element with category ids, texts,
 * video count, order and thumbnail. Length and progress default to null, and courses sort by
 * order, then title, then subtitle.
 */
package tv.dradaro.app.android.entity

import com.garmevex.base.enitity.Identifiable
import java.io.Serializable

interface Course : Identifiable<String>, Serializable, Comparable<Course>, Group.Element {

    val categoryId: String?

    val subCategoryId: String?

    val title: String?

    val subtitle: String?

    val videoCount: Int?

    val order: Int?

    val thumbnail: Thumbnail?

    val length: Long?
        get() = null

    val progressPercent: Float?
        get() = null

    /**
     * A null order counts as 0, and title or subtitle only break ties when both sides have one;
     * for example, order 2 against a null order compares 2 with 0 and returns a positive value.
     */
    override fun compareTo(other: Course): Int {
        var compared = (order ?: 0).compareTo(other.order ?: 0)
        if (compared == 0 && title != null && other.title != null) {
            compared = title!!.compareTo(other.title!!)
        }
        if (compared == 0 && subtitle != null && other.subtitle != null) {
            compared = subtitle!!.compareTo(other.subtitle!!)
        }
        return compared
    }
}
