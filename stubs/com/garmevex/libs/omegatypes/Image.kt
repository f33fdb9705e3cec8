// Stands in for Image and UrlImage of the com.garmevex.libs omegatypes library: an image from a drawable resource
// or from a URL, put into an ImageView; a URL image is loaded over HTTP off the main thread, with the placeholder
// shown until it arrives.
package com.garmevex.libs.omegatypes

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.annotation.DrawableRes
import java.io.Serializable
import java.net.HttpURLConnection
import java.net.URL
import java.util.WeakHashMap
import java.util.concurrent.Executors

abstract class Image : Serializable {

    abstract fun applyImage(imageView: ImageView, placeholderResId: Int = 0)

    private data class ResourceImage(@DrawableRes val drawableRes: Int) : Image() {
        override fun applyImage(imageView: ImageView, placeholderResId: Int) {
            requested.remove(imageView)
            imageView.setImageResource(drawableRes)
        }
    }

    companion object {
        @JvmStatic
        fun from(@DrawableRes drawableRes: Int): Image = ResourceImage(drawableRes)
    }
}

interface UrlImage {
    val url: String
}

// The last URL asked for per view (main thread only), so a late answer for an older request is dropped.
private val requested = WeakHashMap<ImageView, String>()

fun Image.Companion.from(url: String): Image = HttpImage(url)

private data class HttpImage(override val url: String) : Image(), UrlImage {

    override fun applyImage(imageView: ImageView, placeholderResId: Int) {
        if (placeholderResId != 0) imageView.setImageResource(placeholderResId) else imageView.setImageDrawable(null)
        requested[imageView] = url
        loader.execute {
            val bitmap = try {
                (URL(url).openConnection() as HttpURLConnection).run {
                    try {
                        inputStream.use { BitmapFactory.decodeStream(it) }
                    } finally {
                        disconnect()
                    }
                }
            } catch (error: Exception) {
                null
            }
            if (bitmap != null) mainHandler.post {
                if (requested[imageView] == url) imageView.setImageBitmap(bitmap)
            }
        }
    }

    companion object {
        private val loader = Executors.newFixedThreadPool(2)
        private val mainHandler = Handler(Looper.getMainLooper())
    }
}
