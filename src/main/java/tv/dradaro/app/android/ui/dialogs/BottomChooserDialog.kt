/*
 * Shows a bottom sheet that lists chooser items, each drawn through one shared binding model, with
 * an optional title header. A click on a row is passed to the caller's callback together with the
 * dialog, with the item cast back to the dialog's item type.
 */
package tv.dradaro.app.android.ui.dialogs

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.garmevex.base.adapters.OmegaAutoAdapter
import com.garmevex.base.adapters.model.AutoBindModel
import com.garmevex.libs.omegarecyclerview.OmegaRecyclerView
import com.garmevex.libs.omegatypes.Text
import com.garmevex.libs.omegatypes.setText
import tv.dradaro.app.android.R
import tv.dradaro.app.android.entity.ChooserItem
import tv.dradaro.app.android.ui.binders.toViewHolderFactory

class BottomChooserDialog<T>(
    context: Context,
    private val list: List<ChooserItem<T>>,
    private val title: Text? = null,
    private val callback: (DialogInterface, item: ChooserItem<T>) -> Unit
) : BottomSheetDialog(context) {

    companion object {
        /**
         * Built once and shared by every dialog, so it uses a star projection and knows nothing of
         * T.
         */
        private val bindModel: AutoBindModel<ChooserItem<*>> = AutoBindModel.Builder<ChooserItem<*>>(null).apply {
            bind(R.id.imageview_icon, ChooserItem<*>::icon)
            bind(R.id.textview_general_text, ChooserItem<*>::generalText)
            bind(R.id.textview_after_text, ChooserItem<*>::afterText)
        }.build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.dialog_bottom_chooser)
        super.onCreate(savedInstanceState)
        // The layout set above must contain this id, or !! throws.
        val recyclerView = findViewById<OmegaRecyclerView>(R.id.recyclerview)!!
        recyclerView.setAdapter(
            OmegaAutoAdapter(bindModel.toViewHolderFactory(R.layout.item_chooser) { clickedItem ->
                onClickItem(clickedItem)
            }).apply {
                setHasStableIds(true)
                setList(this@BottomChooserDialog.list)
            },
        )
        // A null title hides the header row instead of showing it empty.
        if (title == null) {
            recyclerView.setHeadersVisibility(false)
        } else {
            recyclerView.setHeadersVisibility(true)
            // The title view is looked up inside the recycler view only after headers are made
            // visible.
            recyclerView.findViewById<TextView>(R.id.textview_title)?.setText(title)
        }
    }

    /**
     * The unchecked cast holds because the adapter is given only this dialog's list of
     * ChooserItem<T>.
     */
    @Suppress("UNCHECKED_CAST")
    private fun onClickItem(item: ChooserItem<*>) {
        callback(this, item as ChooserItem<T>)
    }
}
