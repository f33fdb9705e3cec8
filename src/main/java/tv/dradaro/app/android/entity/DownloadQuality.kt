/*
 * Models a download quality label that ranks and identifies itself by a number parsed from its
 * label. The create method turns a quality into a chooser item whose data is the quality itself,
 * appending an orange display name when one is known. The companion builds simple instances and
 * holds the label-to-number rules.
 */
package tv.dradaro.app.android.entity

import com.garmevex.libs.omegatypes.Color
import com.garmevex.libs.omegatypes.Text
import com.garmevex.libs.omegatypes.TextStyle
import com.garmevex.libs.omegatypes.toText
import tv.dradaro.app.android.R
import java.io.Serializable

interface DownloadQuality : ChooserItemCreator<DownloadQuality>, Comparable<DownloadQuality>,
    Serializable {

    val quality: String

    val name: String?

    override fun create(): ChooserItem<DownloadQuality> {
        // For "1080p" with no name, the name map gives "HD", so the text becomes "1080p  -  HD"
        // with "HD" in orange, and the id is 1080.
        var text = quality.toText()
        val name = name ?: nameConverter[quality]
        if (name != null) {
            text = text + "  -  " + Text.from(name, TextStyle.color(Color.fromResource(R.color.orange)))
        }
        return ChooserItem(convertQualityToInt(quality).toLong(), null, text, null, this)
    }

    /**
     * Qualities are ordered by their parsed number, so "mobile" (127) sorts above "480p" but below
     * "720p".
     */
    override fun compareTo(other: DownloadQuality): Int {
        return convertQualityToInt(quality).compareTo(convertQualityToInt(other.quality))
    }

    companion object {

        private val nameConverter = mapOf(
            "1080p" to "HD"
        )

        /**
         * The display name is looked up once at creation; labels that are missing from the map get
         * a null name.
         */
        fun create(quality: String): DownloadQuality {
            return Simple(quality, nameConverter[quality])
        }

        private const val DEFAULT_QUALITY = 127

        private val defaultIntConverter = mapOf(
            "mobile" to DEFAULT_QUALITY
        )

        private val sNonDigitRegex = "[\\D]".toRegex()

        /**
         * The "mobile" label maps straight to 127; any other label has its non-digits stripped, so
         * "720p" becomes 720, while a label with no digits such as "auto" leaves an empty string
         * that fails to parse and falls back to 127.
         */
        fun convertQualityToInt(quality: String): Int {
            return defaultIntConverter[quality]
                ?: (sNonDigitRegex.replace(quality, "").toIntOrNull() ?: DEFAULT_QUALITY)
        }
    }

    private data class Simple(
        override val quality: String,
        override val name: String?
    ) : DownloadQuality
}
