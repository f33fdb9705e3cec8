@file:JvmName("SourceKt")

package tv.dradaro.app.android.data.source

/**
 * This returns Nothing, so it fits as an expression body for any return type.
 */
fun Source.throwNoData(message: String? = null): Nothing =
    throw SourceException(message, SourceError.NO_DATA)
