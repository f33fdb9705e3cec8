/*
 * A SwipeRefreshLayout whose spinner colour is read from XML, falling back to the theme's
 * swipeRefreshStyle and then the SwipeRefresh style.
 */
package tv.dradaro.app.android.ui.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

import tv.dradaro.app.android.R

class SwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.swipeRefreshStyle
) : androidx.swiperefreshlayout.widget.SwipeRefreshLayout(context, attrs) {

    init {
        // Without XML attributes nothing is read, so the spinner keeps the base class's default
        // colours.
        attrs?.let {
            val array = context.obtainStyledAttributes(
                it, R.styleable.SwipeRefreshLayout, defStyleAttr, R.style.SwipeRefresh
            )
            // Uses black when the colour attribute is unset.
            setColorSchemeColors(array.getColor(R.styleable.SwipeRefreshLayout_android_color, Color.BLACK))
            array.recycle()
        }
    }

}
