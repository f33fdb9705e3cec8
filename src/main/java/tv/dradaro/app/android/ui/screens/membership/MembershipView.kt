/*
 * Membership dialog view with no members of its own; every command it takes comes from BaseView.
 */
package tv.dradaro.app.android.ui.screens.membership

import tv.dradaro.app.android.ui.screens.base.BaseView

    interface MembershipView : BaseView
