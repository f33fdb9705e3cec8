/*
 * Copies a VideoGroup into a final body whose video list is a mutable ArrayList. Unlike the other
 * bodies, the class cannot be subclassed. lastVideoIndex is not copied.
 */
package tv.dradaro.app.android.data.cache.file.body

import com.garmevex.libs.omegatypes.Text

import java.util.ArrayList

import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.entity.VideoGroup
import tv.dradaro.app.android.extensions.toArrayList

class VideoGroupBody(
    override val id: String = "",
    override val title: Text? = null,
    override var list: ArrayList<Video>? = null,
    override val subTitle: Text? = null,
) : VideoGroup {

    var innerId: Long = 0L

    /**
     * Always null, whatever the source group held, because the copy constructor does not carry
     * this value over.
     */
    override val lastVideoIndex: Int?
        get() = null

    /**
     * list is converted with toArrayList, and stays null if the source list is null.
     */
    constructor(videoGroup: VideoGroup) : this(
        id = videoGroup.id,
        title = videoGroup.title,
        list = videoGroup.list?.toArrayList(),
        subTitle = videoGroup.subTitle
    )

}
