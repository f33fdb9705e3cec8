/*
 * Narrows Group to courses and supplies a mutable form that copies an existing group's list, title
 * and id.
 */
package tv.dradaro.app.android.entity

import com.garmevex.libs.omegatypes.Text

interface CourseGroup : Group<Course> {

    override fun toMutable(): Group.Mutable<Course> {
        return Mutable(this)
    }

    class Mutable(list: MutableList<Course>?, title: Text?, id: String) :
        Group.Mutable<Course>(id, title, list), CourseGroup {

        /**
         * The list is copied with toMutableList, so editing this copy does not change the source
         * group's list; a null list stays null.
         */
        constructor(courseGroup: CourseGroup) : this(
            courseGroup.list?.toMutableList(),
            courseGroup.title,
            courseGroup.id
        )

        /**
         * An instance that is already mutable returns itself instead of making another copy.
         */
        override fun toMutable(): Group.Mutable<Course> {
            return this
        }

    }

}
