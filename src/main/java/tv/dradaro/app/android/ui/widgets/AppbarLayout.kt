/*
 * An AppBarLayout that takes its default style from the app's appbarStyle theme attribute when
 * inflated or constructed.
 */
package tv.dradaro.app.android.ui.widgets

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.appbar.AppBarLayout

import tv.dradaro.app.android.R

class AppbarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.appbarStyle
) : AppBarLayout(context, attrs, defStyleAttr)
