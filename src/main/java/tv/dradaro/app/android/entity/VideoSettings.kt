/*
 * Models a video setting with an icon, a name and an optional current value, and turns it into a
 * chooser item whose label shows that value in dark blue after the name.
 */
package tv.dradaro.app.android.entity

import com.garmevex.base.enitity.Identifiable
import com.garmevex.libs.omegatypes.Color
import com.garmevex.libs.omegatypes.Image
import com.garmevex.libs.omegatypes.Text
import com.garmevex.libs.omegatypes.TextStyle
import tv.dradaro.app.android.R

data class VideoSettings(
    override val id: String,
    private val icon: Image,
    private val name: Text,
    var value: String? = null
) : ChooserItemCreator<VideoSettings>, Identifiable<String> {

    /**
     * Resource ids are wrapped into Image and Text here, so both constructors yield the same
     * stored fields.
     */
    constructor(id: String, iconRes:Int, nameRes:Int, value:String? = null): this(
            id,
            Image.from(iconRes),
            Text.from(nameRes),
            value
    )
    constructor(videoSettings: VideoSettings): this(
            id = videoSettings.id,
            icon = videoSettings.icon,
            name = videoSettings.name,
            value = videoSettings.value
    )

    override fun create(): ChooserItem<VideoSettings> {
        var title = name
        // With a null value the label is the name alone; otherwise it reads name, the separator
        // string resource, then the colored value, each spaced by three blanks.
        value?.let {
            title = name + "   " + Text.from(R.string.label_point) + "   " +
                    Text.from(it, TextStyle.color(Color.fromResource(R.color.blue_dark)))
        }
        return ChooserItem(
                id = idAsLong,
                icon = icon,
                generalText = title,
                data = this
        )
    }
}

/**
 * Builds a new VideoSettings for each item, so setting value on the copies leaves the originals
 * unchanged; icon and name objects stay shared.
 */
fun List<VideoSettings>.copy(): List<VideoSettings> {
    return map { VideoSettings(it) }
}
