/*
 * Screen contract for the sub-category activity, adding nothing to BaseView.
 */
package tv.dradaro.app.android.ui.screens.sub_category

import tv.dradaro.app.android.ui.screens.base.BaseView

interface SubCategoryActivityView : BaseView
