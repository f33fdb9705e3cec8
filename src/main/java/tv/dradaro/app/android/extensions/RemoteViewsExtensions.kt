/*
 * Applies the same view update to several RemoteViews at once: each batch helper loops over its
 * vararg views with one id and value. The Text is resolved to a string against the context before
 * it is set, so a null Text sets null text.
 */
package tv.dradaro.app.android.extensions

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import com.garmevex.libs.omegatypes.Text

class RemoteViewsExtensions {

    companion object {

        fun setText(context: Context, @IdRes viewId: Int, text: Text?, vararg views: RemoteViews) {
            views.forEach { it.setText(context, viewId, text) }
        }

        fun setOnClickPendingIntent(@IdRes viewId: Int, pendingIntent: PendingIntent, vararg views: RemoteViews) {
            views.forEach { it.setOnClickPendingIntent(viewId, pendingIntent) }
        }

        fun setImageViewResource(@IdRes viewId: Int, @DrawableRes resId: Int, vararg views: RemoteViews) {
            views.forEach { it.setImageViewResource(viewId, resId) }
        }
    }
}

fun RemoteViews.setText(context: Context, @IdRes viewId: Int, text: Text?) {
    setTextViewText(viewId, text?.getString(context))
}
