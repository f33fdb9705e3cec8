/*
 * Describes a group of videos that also carries a subtitle and an optional last video index, with
 * an editable Mutable form and a fixed Empty instance. Calling toMutable on a read-only group
 * copies its fields into a new Mutable, while a Mutable returns itself, so edits to the result
 * reach the original only when it was already mutable.
 */
package tv.dradaro.app.android.entity

import com.garmevex.libs.omegatypes.Text

interface VideoGroup : Group<Video>{

    val lastVideoIndex: Int?
    val subTitle: Text?

    override fun toMutable(): Group.Mutable<Video> {
        return Mutable(this)
    }

    class Mutable(
            id: String,
            title: Text?,
            override var subTitle: Text?,
            list: List<Video>?,
            override var lastVideoIndex: Int?
    ) : Group.Mutable<Video>(id, title, list?.toMutableList()), VideoGroup {

        constructor(videoGroup: VideoGroup) : this(
                id = videoGroup.id,
                title = videoGroup.title,
                subTitle = videoGroup.subTitle,
                list = videoGroup.list,
                lastVideoIndex = videoGroup.lastVideoIndex
        )

        override fun toMutable(): Group.Mutable<Video> {
            return this
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Only other Mutable groups can be equal, so a Mutable never equals Empty or another
            // VideoGroup implementation.
            if (other !is VideoGroup.Mutable) return false
            if (!super.equals(other)) return false

            // lastVideoIndex is left out of equality and hashCode, so two groups that differ only
            // in that index compare equal.
            return subTitle == other.subTitle

        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + (subTitle?.hashCode() ?: 0)
            return result
        }
    }

    object Empty : VideoGroup {

        override val id: String
            get() = "empty"

        override val lastVideoIndex: Int?
            get() = null
        override val list: List<Video>?
            get() = null

        override val subTitle: Text?
            get() = null

        override val title: Text?
            get() = null
    }
}
