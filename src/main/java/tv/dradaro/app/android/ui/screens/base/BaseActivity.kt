/*
 * Gives every activity shared screen behaviour: a window background taken from the theme,
 * switching the app bar shadow off and on, snackbar messages, a video bar added on demand, titles,
 * and opening web links. The shadow switch keeps state across calls, with the saved elevation in
 * the app bar's tag and the saved animator in a field. A later enable can only restore what an
 * earlier disable stored. The video bar is looked up in the layout on first access and is created
 * and attached only when the layout has none.
 */
package tv.dradaro.app.android.ui.screens.base

import android.animation.StateListAnimator
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.garmevex.base.components.OmegaActivity
import com.garmevex.base.mvp.model.Action
import com.garmevex.base.mvp.model.setAction
import com.garmevex.libs.omegaintentbuilder.OmegaIntentBuilder
import com.garmevex.libs.omegatypes.Text
import com.garmevex.libs.omegatypes.setTitle
import tv.dradaro.app.android.R
import tv.dradaro.app.android.extensions.setBackgroundAsColorAccent
import tv.dradaro.app.android.ui.widgets.VideoBarView

abstract class BaseActivity : OmegaActivity(), BaseComponent, ToolbarElevationControl {

    private val appbarLayout: AppBarLayout by bind(R.id.appbarlayout)
    /**
     * Holds the app bar's animator while the shadow is off. It stays null until the first disable
     * that finds an animator.
     */
    private var toolbarStateListAnimator: StateListAnimator? = null
    /**
     * Computed once on first access. It may be null, because an override of addVideoBarView can
     * return null.
     */
    val videoBarView by lazy {
        findViewById<VideoBarView?>(R.id.videobarview) ?: addVideoBarView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowBackground()
    }

    private fun setWindowBackground() {
        val attrs = obtainStyledAttributes(intArrayOf(R.attr.activityBackground))
        // Falls back to white when the theme lacks the attribute. The value must be a colour
        // resource, since it is passed to ContextCompat.getColor.
        val backgroundColor = attrs.getResourceId(0, R.color.white)
        // The id is read before recycle, because a recycled TypedArray must not be read again.
        attrs.recycle()

        window.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    this,
                    backgroundColor
                )
            )
        )
    }

    override fun setToolbarElevationEnabled(enabled: Boolean) {
        if (!enabled) {
            // Remember the current elevation so it can be restored later; a repeated disable finds
            // it 0 and the animator cleared, and keeps what the first one saved.
            if (appbarLayout.elevation != 0F) appbarLayout.tag = appbarLayout.elevation
            appbarLayout.elevation = 0F
            // On a repeated disable the app bar's animator is already null, so the elvis operator
            // keeps the one saved earlier.
            toolbarStateListAnimator = appbarLayout.stateListAnimator ?: toolbarStateListAnimator
            // A state list animator can set the elevation again on state changes, so it is removed
            // while the shadow is off.
            appbarLayout.stateListAnimator = null
        } else {
            // Restores only into an empty slot. An enable with no earlier disable assigns null
            // here, which changes nothing.
            if (appbarLayout.stateListAnimator == null) {
                appbarLayout.stateListAnimator = toolbarStateListAnimator
            }
            (appbarLayout.tag as? Float)?.let { elevation ->
                appbarLayout.elevation = elevation
            }
        }
    }

    override fun showBottomMessage(message: Text, action: Action?) {
        // The message must resolve to a non-null text, otherwise the not-null assertion throws.
        Snackbar.make(viewForSnackbar, message.getCharSequence(this)!!, Snackbar.LENGTH_LONG)
            .setAction(action)
            .setBackgroundAsColorAccent()
            .show()
    }

    protected open fun addVideoBarView(): VideoBarView? {
        val videoBarView = VideoBarView(this)
        // No wider than the screen, so a phone shows the whole bar.
        val width = minOf(resources.getDimensionPixelSize(R.dimen.width_video_bar), resources.displayMetrics.widthPixels)
        val params = FrameLayout.LayoutParams(
            width,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        )
        // Adds the bar on top of the existing content, centred at the bottom.
        addContentView(videoBarView, params)
        return videoBarView
    }

    override fun setTitle(title: Text?) {
        // Passes null as the second argument of the imported two-argument setTitle.
        setTitle(title, null)
    }

    override fun launchBrowser(link: Text) {
        val linkString = link.getString(this)
        // A null or blank link shows the error toast and starts nothing. The same message is also
        // set as the handler's fail toast.
        if (linkString.isNullOrBlank()) {
            showToast(Text.from(R.string.error_unknown))
        } else {
            OmegaIntentBuilder.from(this)
                .web(linkString)
                .createIntentHandler()
                .failToast(R.string.error_unknown)
                .startActivity()
        }
    }
}
