/*
 * Keeps the install id, chosen download quality, session and authorization code in one private
 * SharedPreferences file. Strings go through StringPrefDelegate, and objects through
 * AnyObjectPrefDelegate, which stores them as Moshi JSON. Each delegate reads its key once, on
 * first access, and afterwards returns an in-memory copy; every assignment updates that copy and
 * then writes or removes the key. A session is stored as the concrete SessionBody, and installId
 * is created and saved the first time it is read.
 */
package tv.dradaro.app.android.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import java.util.UUID
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import tv.dradaro.app.android.entity.AuthorizationCode
import tv.dradaro.app.android.entity.GrantedType
import tv.dradaro.app.android.entity.Session

class SharedPreferencesAppStorage(
    context: Context,
    moshi: Moshi
) : AppStorage {

    companion object {
        private const val PREF_NAME = "tv.dradaro.app.android.storage"
    }

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /**
     * Typed as SessionBody rather than Session so Moshi gets a concrete class to map; the public
     * session property wraps it.
     */
    private var sessionBody by AnyObjectPrefDelegate("session", SessionBody::class.java, moshi)

    override var authorizationCode by AnyObjectPrefDelegate(
        "authorizationCode", AuthorizationCode::class.java, moshi
    )

    private var innerInstallId: String? by StringPrefDelegate("installId")
    override var selectedDownloadQuality: String? by StringPrefDelegate("selectedDownloadQuality")

    override var session: Session?
        get() = sessionBody
        set(value) {
            // Any Session implementation is copied field by field into a SessionBody, and null
            // removes the stored key.
            sessionBody = if (value != null) SessionBody(value) else null
        }

    // Generated on first access and persisted afterwards
    override val installId: String
        get() {
            if (innerInstallId == null) {
                innerInstallId = UUID.randomUUID().toString()
            }
            // This is non-null because the assignment above also sets the delegate's in-memory
            // value.
            return innerInstallId!!
        }

    /**
     * Two JSON names differ from the property names: chatHash is stored as intercomHash and
     * refreshToken as refresh_token.
     */
    @JsonClass(generateAdapter = true)
    data class SessionBody(
        @Json(name = "token")
        override var token: String,
        @Json(name = "grantId")
        override val grantId: String?,
        @Json(name = "intercomHash")
        override val chatHash: String? = null,
        @Json(name = "granted")
        override val granted: Set<GrantedType>,
        @Json(name = "refresh_token")
        override val refreshToken: String? = null,
    ) : Session {

        constructor(session: Session) : this(
            token = session.token,
            grantId = session.grantId,
            chatHash = session.chatHash,
            granted = session.granted,
            refreshToken = session.refreshToken
        )
    }

    private inner class StringPrefDelegate(val name: String) : ReadWriteProperty<SharedPreferencesAppStorage, String?> {

        private var internalValue: String? = null
        /**
         * Once this is set, later writes to the same key by other code are not seen through this
         * delegate.
         */
        private var init: Boolean = false

        private fun updateInternalValue() {
            internalValue = prefs.getString(name, null)
        }

        override fun getValue(thisRef: SharedPreferencesAppStorage, property: KProperty<*>): String? {
            if (!init) {
                updateInternalValue()
                init = true
            }
            return internalValue
        }

        override fun setValue(thisRef: SharedPreferencesAppStorage, property: KProperty<*>, value: String?) {
            internalValue = value
            // By default, edit applies the change asynchronously, so reads that follow return the
            // cached value set just above.
            prefs.edit { if (value == null) remove(name) else putString(name, value) }
        }
    }

    private inner class AnyObjectPrefDelegate<T>(val name: String, clz: Class<T>, moshi: Moshi) : ReadWriteProperty<SharedPreferencesAppStorage, T?> {

        private var internalValue: T? = null
        private var init: Boolean = false
        private val adapter: JsonAdapter<T> = moshi.adapter(clz)

        private fun updateInternalValue() {
            val jsonString = prefs.getString(name, null)
            // A missing key and an empty string both read as null; any other text goes through the
            // adapter, which can throw on malformed JSON.
            internalValue = if (jsonString.isNullOrEmpty()) null else adapter.fromJson(jsonString)
        }

        override fun getValue(thisRef: SharedPreferencesAppStorage, property: KProperty<*>): T? {
            if (!init) {
                updateInternalValue()
                init = true
            }
            return internalValue
        }

        override fun setValue(thisRef: SharedPreferencesAppStorage, property: KProperty<*>, value: T?) {
            internalValue = value
            // Null removes the key instead of producing JSON, so the adapter's toJson is never
            // handed null from here.
            prefs.edit { if (value == null) remove(name) else putString(name, adapter.toJson(value)) }
        }
    }
}
