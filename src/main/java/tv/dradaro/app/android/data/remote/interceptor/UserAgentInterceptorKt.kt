package tv.dradaro.app.android.data.remote.interceptor

/**
 * HTTP header names are case-insensitive, so lower case still matches User-Agent.
 */
internal const val HEADER_USER_AGENT = "user-agent"
