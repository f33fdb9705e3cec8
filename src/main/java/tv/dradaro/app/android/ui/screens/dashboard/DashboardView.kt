/*
 * Dashboard view contract: a list view whose items are groups of any element type.
 */
package tv.dradaro.app.android.ui.screens.dashboard

import tv.dradaro.app.android.entity.Group
import tv.dradaro.app.android.ui.screens.base.list.BaseListView

interface DashboardView : BaseListView<Group<*>>
