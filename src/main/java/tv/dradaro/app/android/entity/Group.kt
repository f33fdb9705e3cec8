/*
 * Defines a titled, identifiable, serializable group of elements with a nullable list. Every group
 * can produce a Mutable form, and Mutable exposes id, title and list as writable properties.
 * Mutable compares and hashes by all three fields.
 */
package tv.dradaro.app.android.entity

import com.garmevex.base.enitity.Identifiable
import com.garmevex.libs.omegatypes.Text
import java.io.Serializable

interface Group<T : Group.Element> : Identifiable<String>, Serializable {

    interface Element : Identifiable<String>

    val title: Text?

    val list: List<T>?

    fun toMutable(): Mutable<T>

    /**
     * Subclasses pass id, title and list straight through; nothing checks that the list is
     * non-empty or free of duplicates.
     */
    abstract class Mutable<T : Element>(
        override var id: String,
        override var title: Text?,
        override var list: MutableList<T>?
    ) : Group<T> {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Any Mutable subclass can equal another with the same id, title and list, because
            // only the Mutable type is checked and not the concrete class.
            if (other !is Mutable<*>) return false
            if (id != other.id) return false
            if (title != other.title) return false
            if (list != other.list) return false
            return true
        }

        /**
         * Combines id, title and list with the usual multiplier of 31, hashing a null title or
         * list as 0 so that it matches equals.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + (title?.hashCode() ?: 0)
            result = 31 * result + (list?.hashCode() ?: 0)
            return result
        }


    }

}
