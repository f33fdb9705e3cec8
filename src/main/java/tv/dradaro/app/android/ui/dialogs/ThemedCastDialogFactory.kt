/*
 * Supplies MediaRouter chooser and controller dialog fragments that build their dialogs with a
 * fixed theme. The theme id travels in each fragment's arguments Bundle, which the fragment keeps
 * when the framework recreates it. It is read back when the dialog is created.
 */
package tv.dradaro.app.android.ui.dialogs

import android.content.Context
import android.os.Bundle
import androidx.annotation.StyleRes
import androidx.mediarouter.app.MediaRouteChooserDialog
import androidx.mediarouter.app.MediaRouteChooserDialogFragment
import androidx.mediarouter.app.MediaRouteControllerDialog
import androidx.mediarouter.app.MediaRouteControllerDialogFragment
import androidx.mediarouter.app.MediaRouteDialogFactory

class ThemedCastDialogFactory(
    @StyleRes private val themeRes: Int
) : MediaRouteDialogFactory() {

    companion object {
        /**
         * Bundle key shared by the factory, which writes the theme, and by both fragments, which
         * read it.
         */
        private const val ARG_THEME = "arg_theme"
    }

    override fun onCreateChooserDialogFragment(): MediaRouteChooserDialogFragment {
        return CustomMediaRouteChooserFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_THEME, themeRes)
            }
        }
    }

    override fun onCreateControllerDialogFragment(): MediaRouteControllerDialogFragment {
        return CustomMediaRouteControllerDialogFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_THEME, themeRes)
            }
        }
    }

    /**
     * Nested rather than inner, so it has a no-argument constructor the framework can use to
     * recreate it.
     */
    class CustomMediaRouteChooserFragment : MediaRouteChooserDialogFragment() {
        override fun onCreateChooserDialog(context: Context, savedInstanceState: Bundle?): MediaRouteChooserDialog {
            // The !! requires the arguments set by the factory, so a fragment created any other
            // way would throw here.
            return MediaRouteChooserDialog(context, arguments!!.getInt(ARG_THEME))
        }
    }

    class CustomMediaRouteControllerDialogFragment : MediaRouteControllerDialogFragment() {
        override fun onCreateControllerDialog(context: Context, savedInstanceState: Bundle?): MediaRouteControllerDialog {
            return MediaRouteControllerDialog(context, arguments!!.getInt(ARG_THEME))
        }
    }
}
