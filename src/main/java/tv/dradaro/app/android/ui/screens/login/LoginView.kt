/*
 * Declares the login screen's view contract: the calls inherited from BaseView plus an error
 * display for each input field.
 */
package tv.dradaro.app.android.ui.screens.login

import com.garmevex.libs.omegatypes.Text
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import tv.dradaro.app.android.ui.screens.base.BaseView

interface LoginView : BaseView {

    enum class Field {
        EMAIL,
        PASSWORD
    }

    /**
     * Marks setError as one-shot, matching SetErrorCommand in LoginView$$State, so an error is
     * shown once and not replayed.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setError(field: Field, error: Text)
}
