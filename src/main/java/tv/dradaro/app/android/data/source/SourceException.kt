package tv.dradaro.app.android.data.source

/**
 * A null devMessage becomes NO_MESSAGE, so message is never null.
 */
class SourceException(
    devMessage: String?,
    val error: SourceError,
    cause: Throwable? = null
) : Exception(devMessage ?: NO_MESSAGE, cause)
