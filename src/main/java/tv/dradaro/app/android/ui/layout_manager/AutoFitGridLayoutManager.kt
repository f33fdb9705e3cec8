/*
 * Sets the grid's span count from the space it has, so that columns of a styled width, with a
 * styled gap between them, fill the list's width (or its height when the grid scrolls
 * horizontally). The width and gap are read once from XML attributes when the manager is built.
 * The count is worked out on the first layout pass, before the normal grid layout runs.
 */
package tv.dradaro.app.android.ui.layout_manager

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tv.dradaro.app.android.R
import tv.dradaro.app.android.extensions.retrieveAttributes
import kotlin.math.max

class AutoFitGridLayoutManager(
    context: Context,
    attributeSet: AttributeSet,
    defStyleAttr: Int,
    defStyleRes: Int
) : GridLayoutManager(context, attributeSet, defStyleAttr, defStyleRes) {

    private var columnWidth = 0f
    private var itemSpace = 0f
    /**
     * Set to false after the first computation and never set back, so later layout passes keep
     * that first span count.
     */
    private var columnWidthChanged = true

    init {
        context.retrieveAttributes(attributeSet, R.styleable.AutoFitGridLayoutManager) {
            columnWidth = it.getDimension(R.styleable.AutoFitGridLayoutManager_columnWidth, 0f)
            itemSpace = it.getDimension(R.styleable.AutoFitGridLayoutManager_itemSpace, 0f)
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Fit as many columns of columnWidth, separated by itemSpace, as the available space allows
        if (columnWidthChanged && columnWidth > 0f) {
            val totalSpace = if (orientation == RecyclerView.VERTICAL) {
                width - paddingRight - paddingLeft
            } else {
                height - paddingTop - paddingBottom
            }
            // Adding one itemSpace counts n columns with only n-1 gaps. For example, 1000px of
            // space, a 300px column and a 20px gap give (1000+20)/320 = 3.19, so 3 columns. max
            // keeps at least one column when the space is narrower than one column.
            val spanCount = max(1, ((totalSpace.toFloat() + itemSpace) / (columnWidth + itemSpace)).toInt())
            setSpanCount(spanCount)
            columnWidthChanged = false
        }
        super.onLayoutChildren(recycler, state)
    }

}
