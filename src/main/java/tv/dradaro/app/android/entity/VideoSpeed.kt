/*
 * Models a playback speed multiplier and a fixed list of speeds from 0.5x to 2x in steps of 0.1,
 * each of which can become a chooser item labelled with its value.
 */
package tv.dradaro.app.android.entity

import com.garmevex.libs.omegatypes.Text
import java.io.Serializable

data class VideoSpeed(val value: Float) : ChooserItemCreator<VideoSpeed>, Serializable {

    fun getValueAsString(): String {
        // Uses Float.toString, so the default speed reads "1.0x" rather than "1x".
        return value.toString() + "x"
    }

    override fun create(): ChooserItem<VideoSpeed> {
        return ChooserItem(
                id = (value * 100).toLong(),
                icon = null,
                generalText = Text.from(getValueAsString()),
                data = this
        )
    }

    companion object {

        /**
         * This same instance sits in SPEED_LIST, and data class equality also matches any other
         * VideoSpeed(1F).
         */
        val DEFAULT_SPEED = VideoSpeed(1F)

        val SPEED_LIST: List<VideoSpeed> = listOf(
                VideoSpeed(0.5F),
                VideoSpeed(0.6F),
                VideoSpeed(0.7F),
                VideoSpeed(0.8F),
                VideoSpeed(0.9F),
                DEFAULT_SPEED,
                VideoSpeed(1.1F),
                VideoSpeed(1.2F),
                VideoSpeed(1.3F),
                VideoSpeed(1.4F),
                VideoSpeed(1.5F),
                VideoSpeed(1.6F),
                VideoSpeed(1.7F),
                VideoSpeed(1.8F),
                VideoSpeed(1.9F),
                VideoSpeed(2F)
        )
    }

}
