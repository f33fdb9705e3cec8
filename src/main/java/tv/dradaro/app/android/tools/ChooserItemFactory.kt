/*
 * Builds chooser item lists in which the chosen entry appears selected: the list is converted,
 * then the element equal to the selection is replaced by a copy restyled with a check icon and the
 * constructor's colour resource.
 */
package tv.dradaro.app.android.tools

import com.garmevex.libs.omegatypes.Color
import com.garmevex.libs.omegatypes.Image
import com.garmevex.libs.omegatypes.Text
import com.garmevex.libs.omegatypes.TextStyle
import tv.dradaro.app.android.R
import tv.dradaro.app.android.entity.ChooserItem
import tv.dradaro.app.android.entity.ChooserItemCreator
import tv.dradaro.app.android.entity.convert

class ChooserItemFactory(private val selectedColorRes: Int) {

    fun <T : ChooserItemCreator<T>> createSelectedChooserItems(
        list: List<T>,
        selected: T?
    ): List<ChooserItem<T>> {

        // No selection: the plain converted list.
        selected ?: return list.convert()

        return list.convert().toMutableList().apply {
            // The index from the source list is reused in the converted list, which relies on
            // convert keeping the order; only the first equal element is replaced, and a selection
            // not in the list changes nothing.
            val index = list.indexOf(selected)
            if (index != -1) {
                removeAt(index)
                add(index, selected.create().toSelectedState())
            }
        }
    }

    private fun <D> ChooserItem<D>.toSelectedState(): ChooserItem<D> {
        return ChooserItem(
            id = id,
            icon = Image.from(R.drawable.ic_selected),
            generalText = Text.from(
                generalText,
                textStyle = TextStyle.color(Color.fromResource(selectedColorRes))
            ),
            afterText = afterText?.let {
                Text.from(
                    it,
                    textStyle = TextStyle.color(Color.fromResource(selectedColorRes))
                )
            },
            data = data
        )
    }
}
