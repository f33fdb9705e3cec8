package tv.dradaro.app.android.extensions

import android.content.Context
import android.widget.RemoteViews
import androidx.annotation.IdRes
import com.garmevex.libs.omegatypes.Text

/**
 * A null text still updates the view, setting its text to null.
 */
fun RemoteViews.setText(context: Context, @IdRes viewId: Int, text: Text?) {
    setTextViewText(viewId, text?.getString(context))
}
