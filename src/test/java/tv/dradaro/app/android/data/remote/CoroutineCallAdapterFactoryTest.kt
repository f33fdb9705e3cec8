/*
 * Checks that Retrofit interfaces built with CoroutineCallAdapterFactory and ErrorHandler return
 * deferred answers from a local MockWebServer, and that they turn failures into SourceError
 * values. Both tests share one server and one Retrofit whose base URL points at it. Each call
 * therefore queues a MockResponse first, and the server hands them out in order. The second test
 * also runs a remote answer through AppRepository to show that it lands in UserMemoryCacheSource.
 * The server is shut down after each test, and one test shuts it down early to cause a connection
 * failure.
 */
package tv.dradaro.app.android.data.remote

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.toList
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import tv.dradaro.app.android.data.app.AppRepository
import tv.dradaro.app.android.data.cache.memory.UserMemoryCacheSource
import tv.dradaro.app.android.data.remote.api.AuthApi
import tv.dradaro.app.android.data.remote.api.SubscriptionApi
import tv.dradaro.app.android.data.remote.body.AuthRequestBody
import tv.dradaro.app.android.data.remote.body.LogoutBody
import tv.dradaro.app.android.data.repository.Repository
import tv.dradaro.app.android.data.source.SourceError
import tv.dradaro.app.android.data.source.SourceException
import tv.dradaro.app.android.data.source.UserSource
import tv.dradaro.app.android.di.AppInjection

@RunWith(RobolectricTestRunner::class)
class CoroutineCallAdapterFactoryTest {

    private val server = MockWebServer()
    private val moshi = AppInjection.createMoshi()
    /**
     * Relative paths in the API interfaces resolve against this base URL, so "v1/logout" becomes
     * "/api/mobile/v1/logout", as checked below.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(server.url("/api/mobile/"))
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .addCallAdapterFactory(CoroutineCallAdapterFactory(SupervisorJob(), ErrorHandler(moshi)))
        .build()
    private val authApi = retrofit.create(AuthApi::class.java)

    @After
    fun stop() = server.shutdown()

    /**
     * Runs the block and returns the SourceError carried by the SourceException it throws. If the
     * block finishes instead, fail raises an AssertionError that this catch does not take, so the
     * test fails.
     */
    private fun failure(block: suspend () -> Unit): SourceError = runBlocking {
        try {
            block()
            fail("no failure")
            // Never reached, but it gives the try branch the type Nothing, so the whole try
            // expression types as SourceError; to Kotlin, fail only returns Unit.
            throw IllegalStateException()
        } catch (e: SourceException) {
            e.error
        }
    }

    @Test
    fun deferredCallsAnswerAndFailAsSourceErrors() {
        // An empty 200 answer is enough for logout to complete.
        server.enqueue(MockResponse().setResponseCode(200))
        runBlocking { authApi.logoutAsync(LogoutBody("grant")).await() }
        assertEquals("/api/mobile/v1/logout", server.takeRequest().path)

        // A 401 carrying this error body is expected to come out as AUTHORIZATION_FAILED.
        server.enqueue(MockResponse().setResponseCode(401).setBody("""{"error":"bad login"}"""))
        assertEquals(SourceError.AUTHORIZATION_FAILED, failure {
            authApi.loginAsync(AuthRequestBody("a@example.org", "pw", "hw", "os", "id", "captcha")).await()
        })
        server.enqueue(MockResponse().setBody("""["pro.monthly"]"""))
        assertEquals(listOf("pro.monthly"), runBlocking { retrofit.create(SubscriptionApi::class.java).getProductIdAsync().await() })
        // With the server down the next call cannot connect, and that is expected to surface as
        // SERVER_UNAVAILABLE.
        server.shutdown()
        assertEquals(SourceError.SERVER_UNAVAILABLE, failure { authApi.logoutAsync(LogoutBody("grant")).await() })
    }

    @Test
    fun aRemoteAnswerFillsTheMemoryCache() {
        server.enqueue(MockResponse().setBody("""{"email":"ann@example.org","name":"Ann","currentProducts":[]}"""))
        val repository = AppRepository<UserSource>(GlobalScope, RemoteUserSource(retrofit), UserMemoryCacheSource())
        // The memory cache starts empty, so CACHE_AND_REMOTE yields only the remote user and
        // stores it. The ONLY_CACHE read then returns that same user.
        val fromRemote = runBlocking { repository.createChannel(Repository.Strategy.CACHE_AND_REMOTE) { getUserData() }.toList() }
        val fromCache = runBlocking { repository.createChannel(Repository.Strategy.ONLY_CACHE) { getUserData() }.toList() }
        assertEquals(listOf("Ann"), fromRemote.map { it.name })
        assertEquals(fromRemote, fromCache)
        // One request in total proves that the cache read never reached the server.
        assertEquals(1, server.requestCount)
    }
}
