/*
 * Is a BaseListView of ViewModel items and adds no methods.
 */
package tv.dradaro.app.android.ui.screens.assignments

import tv.dradaro.app.android.ui.screens.base.list.BaseListView

interface AssignmentView : BaseListView<ViewModel>
