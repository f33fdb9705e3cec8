/*
 * MVP view contract for the create-account form, letting the presenter attach an error message to
 * one named field.
 */
package tv.dradaro.app.android.ui.screens.create_account

import com.garmevex.libs.omegatypes.Text
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import tv.dradaro.app.android.ui.screens.base.BaseView

interface CreateAccountView : BaseView {

    /**
     * Runs once and is not replayed to a reattached view.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setError(field: Field, error: Text?)

    enum class Field {
        FIRST_NAME, LAST_NAME, EMAIL, PASSWORD, CONFIRM_PASSWORD
    }
}
