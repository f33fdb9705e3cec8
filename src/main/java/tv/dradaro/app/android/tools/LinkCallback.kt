/*
 * Turns string-resource annotations keyed "link" in a TextView's text into clickable spans that
 * pass the annotation's value to a LinkCallback, with an optional underline.
 */
package tv.dradaro.app.android.tools

import android.text.Annotation
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView

interface LinkCallback {
    fun onLinkClick(link: String)
}

fun TextView.addLinkCallback(
    needUnderline: Boolean = true,
    callback: LinkCallback
) {
    val text = text
    // The text must be a SpannedString, as produced from resources with annotations; any other
    // text type makes this cast throw ClassCastException.
    text as SpannedString
    val spannableString = SpannableString(text)

    for(annotation in text.getSpans(0, text.length, Annotation::class.java)) {
        if (annotation.key == "link"){
            val startSpan = text.getSpanStart(annotation)
            val endSpan = text.getSpanEnd(annotation)

            spannableString.setSpan(object : ClickableSpan(){

                override fun onClick(widget: View) {
                    widget.post {
                        widget.invalidate()
                    }

                    // The value passed is the annotation's own, e.g. an annotation link="terms"
                    // passes "terms".
                    callback.onLinkClick(annotation.value)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // The default link underline is turned off, so only needUnderline decides
                    // whether the text is underlined.
                    ds.isUnderlineText = false
                }


            }, startSpan, endSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            if (needUnderline) {
                spannableString.setSpan(UnderlineSpan(), startSpan, endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    this.text = spannableString
    // Without a movement method such as LinkMovementMethod, clickable spans never receive taps; an
    // existing one is kept.
    if (movementMethod == null) {
        movementMethod = LinkMovementMethod.getInstance()
    }
}
