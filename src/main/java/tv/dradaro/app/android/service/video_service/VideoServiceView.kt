/*
 * Defines the commands a presenter sends to a video service's view: showing or hiding a
 * notification, and passing a keepEnabled flag through setKeepDestroy.
 */
package tv.dradaro.app.android.service.video_service

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import tv.dradaro.app.android.entity.Notification
import tv.dradaro.app.android.ui.screens.base.BaseView

/**
 * Under Moxy's one-execution strategy, each command runs once on the attached view and is not
 * replayed on reattach.
 */
@StateStrategyType(value = OneExecutionStateStrategy::class)
interface VideoServiceView : BaseView {
    fun showNotification(notification: Notification)
    fun hideNotification()
    fun setKeepDestroy(keepEnabled: Boolean)
}
