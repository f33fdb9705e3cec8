package tv.dradaro.app.android.storage

import android.content.SharedPreferences

/**
 * Typed settings by key. set writes at once; setEventually writes in the background.
 */
class KeyValueStorage(private val prefs: SharedPreferences) {

    /**
     * The key's type is the type of the value stored under it.
     */
    class Key<T>(val name: String)

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: Key<T>): T? = prefs.all[key.name] as T?

    operator fun <T> set(key: Key<T>, value: T?) {
        edit(key, value).commit()
    }

    fun <T> setEventually(key: Key<T>, value: T?) {
        edit(key, value).apply()
    }

    private fun edit(key: Key<*>, value: Any?): SharedPreferences.Editor = prefs.edit().apply {
        when (value) {
            null -> remove(key.name)
            is Boolean -> putBoolean(key.name, value)
            is Float -> putFloat(key.name, value)
            is Int -> putInt(key.name, value)
            is Long -> putLong(key.name, value)
            else -> putString(key.name, value.toString())
        }
    }
}
