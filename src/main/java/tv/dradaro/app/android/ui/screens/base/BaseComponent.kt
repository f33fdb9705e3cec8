/*
 * Defines the contract shared by screens: a presenter, plus a default bottom chooser that shows
 * the items in a bottom sheet dialog.
 */
package tv.dradaro.app.android.ui.screens.base

import android.content.DialogInterface
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.garmevex.base.OmegaContext
import com.garmevex.base.clickers.OmegaClickable
import com.garmevex.libs.omegatypes.Text
import tv.dradaro.app.android.entity.ChooserItem
import tv.dradaro.app.android.ui.dialogs.BottomChooserDialog

interface BaseComponent : BaseView, OmegaContext, OmegaClickable {

    companion object {
        private const val BOTTOM_DIALOG_MIN_LIST_SIZE = 3
    }

    val presenter: BasePresenter<*>

    override fun <T> showBottomChooser(
        list: List<ChooserItem<T>>,
        title: Text?,
        chooserBlock: (DialogInterface, ChooserItem<T>) -> Unit
    ) {
        // Throws if the component has no context, for example a detached fragment.
        val dialog = BottomChooserDialog(context!!, list, title, chooserBlock)
        dialog.show()
        // Short lists are shown fully expanded right away
        if (list.size <= BOTTOM_DIALOG_MIN_LIST_SIZE) {
            dialog.behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }
}
