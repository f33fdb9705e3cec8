package tv.dradaro.app.android.tools

/**
 * Receives the value of a clicked "link" annotation set up by addLinkCallback.
 */
interface LinkCallback {
    fun onLinkClick(link: String)
}
