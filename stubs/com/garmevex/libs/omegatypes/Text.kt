// Stands in for Text, TextBuilder and the toText, setText and setTitle extensions of the com.garmevex.libs omegatypes
// library: a text from a string, a string resource (with format arguments) or parts joined together, resolved
// against a Context, with an optional style.
package com.garmevex.libs.omegatypes

import android.app.Activity
import android.content.Context
import android.text.SpannableStringBuilder
import android.widget.TextView
import androidx.annotation.StringRes
import java.io.Serializable

abstract class Text protected constructor(private val textStyle: TextStyle?) : Serializable {

    open fun isEmpty(): Boolean = false

    abstract fun getString(context: Context): String?

    open fun getCharSequence(context: Context): CharSequence? =
        getString(context)?.let { textStyle?.applyTo(it, context) ?: it }

    operator fun plus(text: Text): Text = TextBuilder(this).append(text).toText()

    operator fun plus(string: String): Text = plus(from(string))

    override fun hashCode(): Int = textStyle?.hashCode() ?: 0

    private data class StringText(val string: String, val style: TextStyle?) : Text(style) {
        override fun isEmpty() = string.isEmpty()
        override fun getString(context: Context) = string
    }

    private data class ResourceText(@StringRes val stringRes: Int, val formatArgs: List<Any?>, val style: TextStyle?) :
        Text(style) {
        override fun isEmpty() = stringRes <= 0
        override fun getString(context: Context): String =
            if (formatArgs.isEmpty()) context.getString(stringRes) else context.getString(stringRes, *formatArgs.toTypedArray())
    }

    private data class StyledText(val text: Text, val style: TextStyle) : Text(style) {
        override fun isEmpty() = text.isEmpty()
        override fun getString(context: Context) = text.getString(context)
        override fun getCharSequence(context: Context) = text.getCharSequence(context)?.let { style.applyTo(it, context) }
    }

    internal data class JoinedText(val parts: List<Text>) : Text(null) {
        override fun isEmpty() = parts.all { it.isEmpty() }
        override fun getString(context: Context) = parts.joinToString("") { it.getString(context) ?: "" }
        override fun getCharSequence(context: Context): CharSequence =
            parts.fold(SpannableStringBuilder()) { builder, part -> builder.append(part.getCharSequence(context) ?: "") }
    }

    companion object {
        @JvmStatic
        fun from(string: String): Text = StringText(string, null)

        @JvmStatic
        fun from(string: String, textStyle: TextStyle?): Text = StringText(string, textStyle)

        @JvmStatic
        fun from(@StringRes stringRes: Int, vararg formatArgs: Any?): Text = ResourceText(stringRes, formatArgs.toList(), null)

        @JvmStatic
        fun from(@StringRes stringRes: Int, textStyle: TextStyle?): Text = ResourceText(stringRes, emptyList(), textStyle)

        @JvmStatic
        fun from(text: Text, textStyle: TextStyle): Text = StyledText(text, textStyle)
    }
}

class TextBuilder(text: Text) {

    private val parts = mutableListOf(text)

    fun append(string: String): TextBuilder = append(Text.from(string))

    fun append(text: Text): TextBuilder = apply { parts += text }

    fun toText(): Text = Text.JoinedText(parts.toList())
}

fun String.toText(): Text = Text.from(this)

fun TextView.setText(text: Text?) {
    this.text = text?.getCharSequence(context)
}

fun Activity.setTitle(text: Text?, textStyle: TextStyle?) {
    title = (if (text != null && textStyle != null) Text.from(text, textStyle) else text)?.getCharSequence(this)
}
