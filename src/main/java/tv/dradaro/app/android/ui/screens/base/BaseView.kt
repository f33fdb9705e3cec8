/*
 * Base view contract, in which each method's Moxy strategy controls replay. The OneExecution
 * commands run once and are not replayed when a view reattaches. AddToEndSingle keeps only the
 * latest setTitle call, so a restored view gets just the last title.
 */
package tv.dradaro.app.android.ui.screens.base

import android.content.DialogInterface

import com.garmevex.base.mvp.views.OmegaView
import com.garmevex.libs.omegatypes.Text
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import tv.dradaro.app.android.entity.ChooserItem

interface BaseView : OmegaView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun launchBrowser(link: Text)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setTitle(title: Text?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun <T> showBottomChooser(list: List<ChooserItem<T>>, title: Text? = null, chooserBlock: (DialogInterface, ChooserItem<T>) -> Unit)

}
