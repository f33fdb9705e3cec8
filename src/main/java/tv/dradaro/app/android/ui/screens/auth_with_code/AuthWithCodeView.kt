/*
 * Extends BaseView with one method, setCode, whose annotation keeps only the most recent code
 * queued for replay.
 */
package tv.dradaro.app.android.ui.screens.auth_with_code

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import tv.dradaro.app.android.ui.screens.base.BaseView

interface AuthWithCodeView : BaseView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setCode(code: String)

}
