/*
 * Defines a serializable list entry for choosers, holding an optional icon, a main text, optional
 * trailing text and an optional payload, identified by a Long id. The extra constructors derive
 * that id from the main text's hashCode, and equality and hashing use only the id. The convert
 * extension turns a list of ChooserItemCreator values into chooser items by calling create on
 * each.
 */
package tv.dradaro.app.android.entity

import com.garmevex.base.enitity.Identifiable
import com.garmevex.libs.omegatypes.Image
import com.garmevex.libs.omegatypes.Text
import java.io.Serializable

class ChooserItem<T>(
    override val id: Long,
    val icon: Image? = null,
    val generalText: Text,
    val afterText: Text? = null,
    val data: T? = null
) : Identifiable<Long>, Serializable {

    /**
     * The id is the main text's hashCode widened to Long, so two items whose texts hash alike get
     * the same id and therefore compare equal.
     */
    constructor(icon: Image? = null, text: Text, afterText: Text? = null, data: T? = null) :
            this(text.hashCode().toLong(), icon, text, afterText, data)

    constructor(text: Text, afterText: Text? = null, data: T? = null) : this(
        text.hashCode().toLong(),
        null,
        text,
        afterText,
        data
    )

    /**
     * Equality looks only at the runtime class and id; icon, texts and data are ignored, which
     * keeps this consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ChooserItem<*>

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}

/**
 * Each element builds its own item, so the item's data type is the element type itself.
 */
fun <T : ChooserItemCreator<T>> List<T>.convert(): List<ChooserItem<T>> {
    return map { it.create() }
}
