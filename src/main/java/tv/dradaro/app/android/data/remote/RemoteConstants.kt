/*
 * Defines a TOKEN header key, its NO value, and the combined "TOKEN: NO" header line.
 */
package tv.dradaro.app.android.data.remote

class RemoteConstants {
    companion object {
        const val HEADER_KEY_TOKEN = "TOKEN"
        const val HEADER_VALUE_TOKEN_EXCLUDE = "NO"
        const val HEADER_TOKEN_EXCLUDE = "$HEADER_KEY_TOKEN: $HEADER_VALUE_TOKEN_EXCLUDE"
    }
}
