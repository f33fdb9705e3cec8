/*
 * Declares the courses screen view as a list view of Category items.
 */
package tv.dradaro.app.android.ui.screens.courses

import tv.dradaro.app.android.entity.Category
import tv.dradaro.app.android.ui.screens.base.list.BaseListView

interface CoursesView : BaseListView<Category>
