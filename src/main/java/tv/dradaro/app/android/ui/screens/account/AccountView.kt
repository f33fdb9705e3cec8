/*
 * Defines the account screen's view contract on top of BaseView: setters for user info, support
 * notification count and download quality, plus an enum naming seven account fields.
 */
package tv.dradaro.app.android.ui.screens.account

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import tv.dradaro.app.android.ui.screens.base.BaseView

interface AccountView : BaseView {

    /**
     * These strategy annotations match the strategies hardcoded for the same methods in
     * AccountView$$State; change both sides together.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setUserInfo(name: String, email: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setSupportNotificationCount(count: Int)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setDownloadQuality(text: String)

    enum class Field {
        MEMBERSHIP, RESTORE_PURCHASE, CONTACT_SUPPORT, DOWNLOAD_QUALITY,
        TERMS_OF_SERVICE, PRIVACY_POLICY, LOGOUT
    }

}
