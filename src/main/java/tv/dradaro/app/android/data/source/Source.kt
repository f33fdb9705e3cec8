/*
 * Gives every data source a `Type` tag and a helper that fails with NO_DATA.
 */
package tv.dradaro.app.android.data.source

interface Source {
    enum class Type {
        REMOTE,
        MEMORY_CACHE,
        FILE_CACHE,
        DEFAULT
    }

    val type: Type
}

/**
 * Returns `Nothing`, so it can serve as the body of a function with any return type.
 */
fun Source.throwNoData(message: String? = null): Nothing =
    throw SourceException(message, SourceError.NO_DATA)
