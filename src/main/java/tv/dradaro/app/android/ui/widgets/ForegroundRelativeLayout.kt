/*
 * Gives a percent-based relative layout a foreground drawable on every API level. From API 23 (M)
 * the platform View foreground is used. Below that, the layout keeps its own drawable and forwards
 * state, jump and hotspot changes to it. It then paints that drawable over the children after the
 * normal draw pass. The foreground can come from the android:foreground XML attribute or from
 * setForeground.
 */
package tv.dradaro.app.android.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet

import com.garmevex.libs.layouts.percent.PercentRelativeLayout

import tv.dradaro.app.android.R

class ForegroundRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PercentRelativeLayout(context, attrs, defStyleAttr) {

    // Foreground drawn manually on platforms without View foreground support
    private var innerForeground: Drawable? = null

    init {
        attrs?.let {
            val styledAttributes = context.obtainStyledAttributes(it, R.styleable.ForegroundRelativeLayout, defStyleAttr, 0)
            styledAttributes.getDrawable(R.styleable.ForegroundRelativeLayout_android_foreground)?.let(::setForeground)
            styledAttributes.recycle()
        }
    }

    /**
     * Below M, the old drawable is detached before the new one is adopted so it stops invalidating
     * this view. willNotDraw is cleared while a foreground exists so that draw() actually runs.
     */
    override fun setForeground(drawable: Drawable?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            super.setForeground(drawable)
            return
        }

        innerForeground?.let {
            it.callback = null
            unscheduleDrawable(it)
        }
        innerForeground = drawable
        drawable?.let {
            if (it.isStateful) {
                it.state = drawableState
            }
            it.callback = this
        }
        setWillNotDraw(drawable == null)
        invalidate()
    }

    /**
     * Accepting the inner foreground here lets its invalidations and animations reach this view.
     */
    override fun verifyDrawable(who: Drawable): Boolean {
        return super.verifyDrawable(who) || who == innerForeground
    }

    override fun jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState()
        innerForeground?.jumpToCurrentState()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        innerForeground?.let {
            if (it.isStateful) {
                it.state = drawableState
            }
        }
    }

    /**
     * The drawable is stretched to the full view size on each frame after the children are drawn,
     * so it sits on top.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        innerForeground?.apply {
            setBounds(0, 0, width, height)
            draw(canvas)
        }
    }

    override fun drawableHotspotChanged(x: Float, y: Float) {
        super.drawableHotspotChanged(x, y)
        innerForeground?.setHotspot(x, y)
    }

}
