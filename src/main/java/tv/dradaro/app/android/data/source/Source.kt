package tv.dradaro.app.android.data.source

interface Source {
    enum class Type {
        REMOTE,
        MEMORY_CACHE,
        FILE_CACHE,
        DEFAULT
    }

    /**
     * This tells repositories which layer, remote or a cache, a source represents.
     */
    val type: Type
}
