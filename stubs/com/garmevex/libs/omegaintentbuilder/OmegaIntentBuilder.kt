// Stands in for OmegaIntentBuilder of the com.garmevex.libs omegaintentbuilder library: builds an intent that
// opens a web link and starts it, or shows a toast when no app can open it.
package com.garmevex.libs.omegaintentbuilder

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.annotation.StringRes

class OmegaIntentBuilder private constructor(private val context: Context) {

    fun web(url: String) = WebIntentBuilder(context, url)

    class WebIntentBuilder internal constructor(private val context: Context, private val url: String) {
        fun createIntentHandler() = IntentHandler(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    class IntentHandler internal constructor(private val context: Context, private val intent: Intent) {

        @StringRes
        private var failToastRes = 0

        fun failToast(@StringRes toastRes: Int) = apply { failToastRes = toastRes }

        fun startActivity() {
            // A context that is no Activity needs a new task to start one.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
            } catch (error: ActivityNotFoundException) {
                if (failToastRes != 0) Toast.makeText(context, failToastRes, Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {
        @JvmStatic
        fun from(context: Context) = OmegaIntentBuilder(context)
    }
}
