/*
 * Carries a `SourceError` category along with an optional message and cause.
 */
package tv.dradaro.app.android.data.source

internal const val NO_MESSAGE = "No message"

/**
 * A null `devMessage` becomes "No message".
 */
class SourceException(
    devMessage: String?,
    val error: SourceError,
    cause: Throwable? = null
) : Exception(devMessage ?: NO_MESSAGE, cause)
