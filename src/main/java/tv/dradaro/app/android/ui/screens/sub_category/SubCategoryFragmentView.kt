/*
 * Declares the sub-category screen's view as a list view of courses.
 */
package tv.dradaro.app.android.ui.screens.sub_category

import tv.dradaro.app.android.entity.Course
import tv.dradaro.app.android.ui.screens.base.list.BaseListView

interface SubCategoryFragmentView : BaseListView<Course> {

}
