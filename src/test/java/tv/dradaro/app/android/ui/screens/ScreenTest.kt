package tv.dradaro.app.android.ui.screens

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import tv.dradaro.app.android.data.app.StandInBackendTest

/** Screens opened as the app opens them, against the stand-in backend. */
abstract class ScreenTest : StandInBackendTest() {

    fun texts(view: View?): List<String> = when {
        view == null || view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Where [view] shows on the screen, or null unless all of it shows. */
    fun shownAt(view: View): Rect? = Rect().takeIf { view.getGlobalVisibleRect(it) && it.width() == view.width && it.height() == view.height }

    fun waitForText(view: () -> View?, text: String) = waitFor({ "no $text in ${texts(view())}" }) { text in texts(view()) }

    /** Taps the shown text, or the nearest view around it that takes taps. */
    fun click(root: View, text: String) {
        waitForText({ root }, text)
        var view: View = find(root, text)!!
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun find(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    fun <A : Activity> open(activity: Class<A>, intent: Intent? = null): A =
        Robolectric.buildActivity(activity, intent).setup().get()

    /** The activity the app asked to start last, opened as Android would open it. */
    @Suppress("UNCHECKED_CAST")
    fun <A : Activity> openStarted(activity: Class<A>): A {
        ShadowLooper.idleMainLooper()
        val intent = startedActivity()
        assertTrue("$intent", intent?.component?.className == activity.name)
        return open(activity, intent)
    }

    fun startedActivity(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
}
