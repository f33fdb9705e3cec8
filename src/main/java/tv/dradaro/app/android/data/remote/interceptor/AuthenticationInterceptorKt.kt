package tv.dradaro.app.android.data.remote.interceptor

internal const val HTTP_CODE_FORBIDDEN = 403
internal const val HTTP_CODE_UNAUTHORIZED = 401

internal const val HEADER_KEY_AUTHORIZATION = "Authorization"
/**
 * This is joined to the token with one space, e.g. "Bearer abc".
 */
internal const val TOKEN_TYPE = "Bearer"
