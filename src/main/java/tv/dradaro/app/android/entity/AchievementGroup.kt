/*
 * A Group of elements that also carries a count of hours. toMutable turns any implementation into
 * the Mutable class, which is itself an AchievementGroup.
 */
package tv.dradaro.app.android.entity

import com.garmevex.libs.omegatypes.Text

/**
 * A dashboard group showing the hours of training; its list is usually null.
 */
interface AchievementGroup : Group<Group.Element> {

    val hours: Long?

    override fun toMutable(): Group.Mutable<Group.Element> {
        return Mutable(this)
    }

    class Mutable(list: MutableList<Group.Element>?, title: Text?, override var hours: Long?, id: String) :
        Group.Mutable<Group.Element>(id, title, list), AchievementGroup {

        /**
         * Copies the list, so edits to the Mutable leave the source group's list alone; a null
         * list stays null.
         */
        constructor(group: AchievementGroup) : this(group.list?.toMutableList(), group.title, group.hours, group.id)

        override fun toMutable(): Group.Mutable<Group.Element> {
            return this
        }
    }
}
