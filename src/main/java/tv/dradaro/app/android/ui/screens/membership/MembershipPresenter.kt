/*
 * Turns the dialog's two button taps into browser launches of fixed plan pages, sent through
 * viewState so they reach whichever view is attached.
 */
package tv.dradaro.app.android.ui.screens.membership

import com.garmevex.libs.omegatypes.Text
import com.arellomobile.mvp.InjectViewState

import tv.dradaro.app.android.ui.screens.base.BasePresenter

    @InjectViewState
    class MembershipPresenter : BasePresenter<MembershipView>() {

        /**
         * Both methods follow one pattern and differ only in the page path, personal versus
         * business.
         */
        fun requestOpenIndividualMemberships() {
            viewState.launchBrowser(Text.from("https://www.learning-portal.example/plans/personal/?utm_source=android_app"))
        }

        fun requestOpenBusinessMemberships() {
            viewState.launchBrowser(Text.from("https://www.learning-portal.example/plans/business/?utm_source=android_app"))
        }
    }
