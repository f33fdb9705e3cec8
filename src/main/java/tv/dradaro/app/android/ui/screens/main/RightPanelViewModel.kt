/*
 * Wraps an assignment or a course in production so items of both kinds can sit in one Identifiable
 * list, each exposing a group label. Because the class is sealed with a private constructor, the
 * two nested classes are its only subclasses, and each returns a single Text built once in the
 * companion, so every instance of a kind shares it.
 */
package tv.dradaro.app.android.ui.screens.main

import com.garmevex.base.enitity.Identifiable
import com.garmevex.libs.omegatypes.Text

import tv.dradaro.app.android.R
import tv.dradaro.app.android.entity.Assignment
import tv.dradaro.app.android.entity.CourseInProduction

sealed class RightPanelViewModel<T : Identifiable<String>> private constructor(
        val data: T
) : Identifiable<String> {

    // The id is taken once from the wrapped item when the model is created
    override val id: String = data.id

    class Assignments(data: Assignment) : RightPanelViewModel<Assignment>(data) {

        override val groupText: Text get() {
            return GROUP_TEXT_ASSIGNMENTS
        }

    }

    class CoursesInProduction(data: CourseInProduction) : RightPanelViewModel<CourseInProduction>(data) {

        override val groupText: Text get() {
            return GROUP_TEXT_COURSES_IN_PRODUCTION
        }

    }

    abstract val groupText: Text

    companion object {

        private val GROUP_TEXT_ASSIGNMENTS: Text = Text.from(R.string.label_assignments)
        private val GROUP_TEXT_COURSES_IN_PRODUCTION: Text = Text.from(R.string.label_courses_in_production)

    }

}
