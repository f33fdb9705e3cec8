/*
 * Builds the app's data layer and keeps the signed-in session. One ObjectBox store, one OkHttp
 * client and one Retrofit instance feed the remote, file-cache, memory and default sources, which
 * are grouped into the download, video, user and settings repositories. The session in AppStorage
 * is the shared state. Every sign-in, account creation, code check or logout writes it, copies its
 * token into the authentication interceptor, clears all four repository caches and then broadcasts
 * the new authorized flag. The interceptor calls back into updateBackendToken to refresh the
 * session.
 */
package tv.dradaro.app.android.data.app

import android.content.Context
import android.os.Build
import com.squareup.moshi.Moshi
import io.objectbox.BoxStore
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlin.time.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BroadcastChannel
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import tv.dradaro.app.android.USER_AGENT
import tv.dradaro.app.android.data.cache.file.DownloadFileCacheSource
import tv.dradaro.app.android.data.cache.file.SettingsFileCacheSource
import tv.dradaro.app.android.data.cache.file.UserFileCacheSource
import tv.dradaro.app.android.data.cache.file.VideoFileCacheSources
import tv.dradaro.app.android.data.cache.file.body.MyObjectBox
import tv.dradaro.app.android.data.cache.memory.UserMemoryCacheSource
import tv.dradaro.app.android.data.defaults.SettingsDefaultSource
import tv.dradaro.app.android.data.defaults.VideoDefaultSource
import tv.dradaro.app.android.data.file_selector.SimpleFileSelector
import tv.dradaro.app.android.data.freshener.Freshener
import tv.dradaro.app.android.data.network_detector.LollipopNetworkStateDetector
import tv.dradaro.app.android.data.network_detector.NetworkStateDetector
import tv.dradaro.app.android.data.network_detector.NougatNetworkStateDetector
import tv.dradaro.app.android.data.network_detector.PreLollipopNetworkStateDetector
import tv.dradaro.app.android.data.remote.CoroutineCallAdapterFactory
import tv.dradaro.app.android.data.remote.ErrorHandler
import tv.dradaro.app.android.data.remote.RemoteSessionSource
import tv.dradaro.app.android.data.remote.RemoteUserSource
import tv.dradaro.app.android.data.remote.RemoteVideoSource
import tv.dradaro.app.android.data.remote.TimeProvider
import tv.dradaro.app.android.data.remote.interceptor.AuthenticationInterceptor
import tv.dradaro.app.android.data.remote.interceptor.TimeInterceptor
import tv.dradaro.app.android.data.remote.interceptor.UserAgentInterceptor
import tv.dradaro.app.android.data.repository.Bucket
import tv.dradaro.app.android.data.repository.Repository
import tv.dradaro.app.android.data.source.DownloadSource
import tv.dradaro.app.android.data.source.SettingsSource
import tv.dradaro.app.android.data.source.SourceError
import tv.dradaro.app.android.data.source.SourceException
import tv.dradaro.app.android.data.source.UserSource
import tv.dradaro.app.android.data.source.VideoSource
import tv.dradaro.app.android.entity.AuthorizationCode
import tv.dradaro.app.android.entity.Code
import tv.dradaro.app.android.entity.GrantedType
import tv.dradaro.app.android.storage.AppStorage
import tv.dradaro.app.android.storage.KeyValueStorage
import tv.dradaro.app.android.tools.VideoDownloader

class AppBucket(
        private val context: Context,
        val storage: AppStorage,
        private val moshi: Moshi,
        appVideoSourceChooser: AppVideoSourceChooser,
        private val timeProvider: TimeProvider
) : Bucket, CoroutineScope, AuthenticationInterceptor.Callback {

    /**
     * Holds a buffer of one, so with a subscriber attached, a send can suspend until that
     * subscriber has taken the previous value.
     */
    override val authorizedChannel = BroadcastChannel<Boolean>(1)

    private val errorHandler = ErrorHandler(moshi)
    /**
     * A supervisor job keeps one failed child from cancelling the scope or its other children. The
     * same job goes to the call adapter factory, so Retrofit calls run under it.
     */
    private val job = SupervisorJob()

    override val coroutineContext: CoroutineContext = Dispatchers.Default + job

    val authenticator: AuthenticationInterceptor
    private val boxStore: BoxStore
    private val okHttpClient: OkHttpClient
    private val retrofit: Retrofit

    /**
     * Chooses the detector for the running API level on first access, which happens in init when
     * downloadSource is built.
     */
    private val networkStateDetector: NetworkStateDetector by lazy {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> NougatNetworkStateDetector(context)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> LollipopNetworkStateDetector(context)
            else -> PreLollipopNetworkStateDetector(context)
        }
    }
    override val freshener: Freshener = Freshener()

    val sessionSource: RemoteSessionSource
    private val downloadSource: DownloadFileCacheSource
    override val downloadRepository: Repository<DownloadSource>
    private val settingsFileCacheSource: SettingsFileCacheSource
    override val videoRepository: Repository<VideoSource>
    override val userRepository: Repository<UserSource>
    override val settingsRepository: Repository<SettingsSource>
    override val globalKeyValueStorage = KeyValueStorage(context.getSharedPreferences("settings", Context.MODE_PRIVATE))
    private val accountSettings = KeyValueStorage(context.getSharedPreferences("account_settings", Context.MODE_PRIVATE))
    /**
     * Returns null whenever there is no session, so account settings can't be read while signed
     * out, although logout never empties the underlying preferences file.
     */
    override val accountKeyValueStorage: KeyValueStorage?
        get() = if (authorized) accountSettings else null

    /**
     * Order matters here: the interceptor must exist before the client, the client before
     * Retrofit, and Retrofit and boxStore before any source. The token is seeded from the stored
     * session so a restart stays signed in.
     */
    init {
        val interceptor = AuthenticationInterceptor(this)
        interceptor.token = storage.session?.token
        interceptor.enabled = true
        authenticator = interceptor
        boxStore = MyObjectBox.builder()
                .androidContext(context)
                .build()
        okHttpClient = OkHttpClient.Builder()
                .addInterceptor(authenticator)
                .addInterceptor(UserAgentInterceptor(USER_AGENT))
                .addInterceptor(TimeInterceptor(timeProvider))
                .addNetworkInterceptor(HttpLoggingInterceptor().apply {
                    // The logging interceptor is attached but set to NONE, so it writes nothing.
                    level = HttpLoggingInterceptor.Level.NONE
                })
                .build()
        retrofit = Retrofit.Builder()
                // The system property points the app at another backend, such as the stand-in in stubs/.
                .baseUrl(System.getProperty("dradaro.api.baseUrl") ?: "https://api.video-app.example/api/mobile/")
                .client(okHttpClient)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .addCallAdapterFactory(CoroutineCallAdapterFactory(job, errorHandler))
                .build()
        sessionSource = RemoteSessionSource(retrofit, storage.installId)
        // This one download source is shared by downloadRepository, RemoteVideoSource and
        // VideoFileCacheSources. Downloaded files go under filesDir/videos.
        downloadSource = DownloadFileCacheSource(this, boxStore, retrofit, VideoDownloader(context), SimpleFileSelector(File(context.filesDir, "videos")), storage, appVideoSourceChooser, networkStateDetector, freshener)
        downloadRepository = AppRepository(this, downloadSource)
        settingsFileCacheSource = SettingsFileCacheSource(context, boxStore, storage)
        // The video and settings repositories both use settingsFileCacheSource, and the video and
        // download repositories both use downloadSource.
        videoRepository = AppRepository(this, VideoDefaultSource, RemoteVideoSource(retrofit, this, downloadSource), VideoFileCacheSources(settingsFileCacheSource, downloadSource, freshener, boxStore))
        userRepository = AppRepository(this, RemoteUserSource(retrofit), UserFileCacheSource(boxStore), UserMemoryCacheSource())
        settingsRepository = AppRepository(this, SettingsDefaultSource, settingsFileCacheSource)
    }

    /**
     * Derived only from whether a session is stored, so every write to storage.session changes it
     * at once.
     */
    override val authorized: Boolean
        get() = storage.session != null

    override val grantedPermissionsSet: Set<GrantedType>
        get() = storage.session?.granted ?: emptySet()

    /**
     * runBlocking lets the interceptor's synchronous callback wait for the suspend refresh. If
     * refreshSession throws, storage and the interceptor token stay as they were and the exception
     * propagates. Unlike sign-in, a refresh does not clear the caches.
     */
    override fun updateBackendToken(): String? = runBlocking {
        val session = storage.session
        storage.session = sessionSource.refreshSession(session)
        authenticator.token = storage.session?.token
        return@runBlocking storage.session?.token
    }

    /**
     * If getSession throws, the session is not replaced and clearCache is skipped.
     */
    override suspend fun authorize(email: String, password: String, token: String) = withContext(this.coroutineContext) {
        storage.session = sessionSource.getSession(email, password, token)
        authenticator.token = storage.session?.token
        clearCache()
    }

    /**
     * storage.authorizationCode holds an absolute expiry in milliseconds, while a freshly fetched
     * code's expiresIn is in seconds. The stored code is reused only if the current time is known
     * and earlier than that expiry.
     */
    override suspend fun getAuthorizationCode(): Code {
        val code = storage.authorizationCode
        val time = timeProvider.getTime()
        if (code != null && time != null && time.time < code.expiresIn)
            return code

        val authCode = sessionSource.getAuthorizationCode()

        // Converts the relative expiry to absolute. For example, time 1,000,000 ms with expiresIn
        // 300 s stores 1,000,000 + 300,000 = 1,300,000. If the time is unknown, nothing is cached,
        // but the new code is still returned.
        timeProvider.getTime()?.let {
            storage.authorizationCode = AuthorizationCode(authCode, it.time + authCode.expiresIn.seconds.toLongMilliseconds())
        }

        return authCode
    }

    override suspend fun checkAuthorizationCodeStatus(codeParams: Code) {
        // coroutineScope waits for the launched block. An exception thrown in it propagates out of
        // here, so clearCache runs only after a successful check.
        coroutineScope {
            launch(coroutineContext) {
                try {
                    storage.session = sessionSource.checkAuthorizationCodeStatus(codeParams)
                    authenticator.token = storage.session?.token
                } catch (e: SourceException) {
                    // A rejected code can't be polled again, so forget it
                    if (e.error == SourceError.EXPIRED_TOKEN || e.error == SourceError.INVALID_GRANT) {
                        storage.authorizationCode = null
                        throw e
                    }
                    throw e
                }
            }
        }
        clearCache()
    }

    override suspend fun createAccount(firstName: String, lastName: String, email: String, password: String) = withContext(this.coroutineContext) {
        storage.session = sessionSource.createSession(firstName, lastName, email, password)
        authenticator.token = storage.session?.token
        clearCache()
    }

    /**
     * Runs on the bucket's Default context. A SourceException from the remote removal is printed
     * and ignored so the local logout still happens, but other exception types escape before the
     * session is cleared.
     */
    override suspend fun logout() = withContext(this.coroutineContext) {
        try {
            sessionSource.removeSession(storage.session)
        } catch (e: SourceException) {
            e.printStackTrace()
        }
        storage.session = null
        authenticator.token = null
        clearCache()
    }

    /**
     * The flag is sent only after all four caches are cleared, so subscribers reacting to it see
     * empty caches. If any clear throws, the send is skipped.
     */
    private suspend fun clearCache() {
        videoRepository.clearCache()
        userRepository.clearCache()
        settingsRepository.clearCache()
        downloadRepository.clearCache()
        authorizedChannel.send(authorized)
    }
}
