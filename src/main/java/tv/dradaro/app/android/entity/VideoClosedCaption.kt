/*
 * Represents a closed-caption track as a language label and a link, and turns itself into a
 * chooser item for a selection list.
 */
package tv.dradaro.app.android.entity

import com.garmevex.base.enitity.Identifiable
import com.garmevex.libs.omegatypes.Text
import tv.dradaro.app.android.R
import java.io.Serializable

data class VideoClosedCaption(val language: Text, val link: String) :
    ChooserItemCreator<VideoClosedCaption>, Identifiable<Long>, Serializable {
    /**
     * Comes from the language's hash, so two tracks with equal language text share an id.
     */
    override val id: Long = language.hashCode().toLong()

    /**
     * Capitalizes the raw language name before wrapping it, so "english" becomes "English".
     */
    constructor(language: String, link: String) : this(Text.from(language.capitalize()), link)

    override fun create(): ChooserItem<VideoClosedCaption> {
        return ChooserItem(
            id = id, generalText = language, data = this
        )
    }

    companion object {
        /**
         * Entry for turning captions off, with its label taken from a string resource.
         */
        val OFF = VideoClosedCaption(Text.from(R.string.label_off), "off")
    }
}
