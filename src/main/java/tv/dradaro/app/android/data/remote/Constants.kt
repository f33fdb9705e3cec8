/*
 * Holds the shared token type string, set to the Bearer scheme.
 */
package tv.dradaro.app.android.data.remote

interface Constants {
    companion object {
        const val TOKEN_TYPE = "Bearer"
    }
}
