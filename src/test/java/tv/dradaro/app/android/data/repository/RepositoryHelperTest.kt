/*
 * Exercises how AppRepository merges its sources under each Repository.Strategy, using scripted
 * UserSource fakes and a real UserMemoryCacheSource. Each fake answers from a queue and counts its
 * calls. From the call count a test can tell whether a result came from the remote source or from
 * the memory cache that an earlier remote answer filled. Results are reduced to user names, or to
 * the single SourceError thrown, so one assertion covers both outcomes.
 */
package tv.dradaro.app.android.data.repository

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.dradaro.app.android.data.app.AppRepository
import tv.dradaro.app.android.data.cache.memory.UserMemoryCacheSource
import tv.dradaro.app.android.data.repository.Repository.Strategy.*
import tv.dradaro.app.android.data.source.Source
import tv.dradaro.app.android.data.source.SourceError
import tv.dradaro.app.android.data.source.SourceException
import tv.dradaro.app.android.data.source.UserSource
import tv.dradaro.app.android.data.source.throwNoData
import tv.dradaro.app.android.entity.User

// Under Robolectric: the coroutine scheduler otherwise initialises android.os.Build outside the sandbox.
@RunWith(RobolectricTestRunner::class)
class RepositoryHelperTest {

    private data class Person(override val name: String, override val email: String = "$name@example.org") : User

    /** A source of the given type that answers with the next queued answer (a User, or a SourceError to throw). */
    private class Answering(override val type: Source.Type, vararg answers: Any) : UserSource {
        /**
         * Answers are consumed front to back. Once the queue is empty, or holds something that is
         * neither a User nor a SourceError, the call throws through throwNoData.
         */
        val queue = answers.toMutableList()
        /**
         * Counts every call, including the ones that throw.
         */
        var calls = 0
        override suspend fun getUserData(): User {
            calls++
            return when (val next = queue.removeFirstOrNull()) {
                is User -> next
                is SourceError -> throw SourceException(null, next)
                else -> throwNoData()
            }
        }
    }

    /**
     * JUnit makes a new test instance for each test method, so every test starts with an empty
     * memory cache.
     */
    private val memory = UserMemoryCacheSource()

    /**
     * Collects every emitted user name until the channel closes. A SourceException instead becomes
     * a one-element list holding its error.
     */
    private fun results(repository: Repository<UserSource>, strategy: Repository.Strategy): List<Any?> = runBlocking {
        try {
            repository.createChannel(strategy) { getUserData() }.toList().map { it.name }
        } catch (e: SourceException) {
            listOf(e.error)
        }
    }

    @Test
    fun cacheAndRemoteGivesTheCacheThenTheRemoteWhichFillsTheCache() {
        val remote = Answering(Source.Type.REMOTE, Person("remote1"), Person("remote2"))
        val repository = AppRepository(GlobalScope, remote, memory)
        // On the first run the cache is empty, so only remote1 arrives and is stored. On the
        // second run the cached remote1 arrives first, then remote2, which replaces it.
        assertEquals(listOf("remote1"), results(repository, CACHE_AND_REMOTE))
        assertEquals(listOf("remote1", "remote2"), results(repository, CACHE_AND_REMOTE))
        assertEquals(listOf("remote2"), results(repository, ONLY_CACHE))
        // Two remote calls in total: the ONLY_CACHE read above did not touch the remote source.
        assertEquals(2, remote.calls)
        repository.clearCache()
        // An empty cache under ONLY_CACHE gives an empty list, not an error.
        assertEquals(emptyList<Any>(), results(repository, ONLY_CACHE))
    }

    @Test
    fun elseStrategiesStopAtTheFirstAnswerAndForgiveEarlierErrors() {
        memory.update(Person("cached"))
        val remote = Answering(Source.Type.REMOTE, SourceError.NO_CONNECTION, Person("remote"))
        val repository = AppRepository(GlobalScope, remote, memory)
        // The remote throws NO_CONNECTION first, so REMOTE_ELSE_CACHE falls back to the cached
        // user and the error never reaches the caller. The next call gets the remote user, which
        // then fills memory.
        assertEquals(listOf("cached"), results(repository, REMOTE_ELSE_CACHE))
        assertEquals(listOf("remote"), results(repository, REMOTE_ELSE_CACHE))
        // This line and the next are answered from memory: the remote queue is already empty, and
        // the call count below stays at 2.
        assertEquals(listOf("remote"), results(repository, CACHE_ELSE_REMOTE))
        assertEquals(listOf("remote"), results(repository, MEMORY_ELSE_CACHE_AND_REMOTE))
        assertEquals(2, remote.calls)
    }

    @Test
    fun aRemoteErrorAfterTheCacheStillReachesTheCaller() {
        memory.update(Person("cached"))
        // The remote source throws NO_CONNECTION on its only call.
        val repository = AppRepository(GlobalScope, Answering(Source.Type.REMOTE, SourceError.NO_CONNECTION), memory)
        runBlocking {
            val channel = repository.createChannel(CACHE_AND_REMOTE) { getUserData() }
            // The cached user arrives first. The remote error follows it as a SourceException on
            // the next receive.
            assertEquals("cached", channel.receive().name)
            try {
                channel.receive()
                fail()
            } catch (e: SourceException) {
                assertEquals(SourceError.NO_CONNECTION, e.error)
            }
        }
    }

    @Test
    fun defaultsAnswerOnlyWhenNothingElseDidAndNoDataIsNoError() {
        // A DEFAULT source answers only when no other source produced data. Under ONLY_REMOTE the
        // remote has nothing queued and throws through throwNoData, so the default answers. Under
        // ONLY_CACHE the file cache answers and the default is never asked, which leaves its call
        // count at 1.
        val fallback = Answering(Source.Type.DEFAULT, Person("default"), Person("default"))
        val fileCache = Answering(Source.Type.FILE_CACHE, Person("file"))
        val repository = AppRepository(GlobalScope, fallback, Answering(Source.Type.REMOTE), fileCache, memory)
        assertEquals(listOf("default"), results(repository, ONLY_REMOTE))
        assertEquals(listOf("file"), results(repository, ONLY_CACHE))
        assertEquals(1, fallback.calls)
        // Without a default source, a real remote error such as SERVER_PROBLEM still reaches the
        // caller.
        assertEquals(listOf(SourceError.SERVER_PROBLEM), results(
            AppRepository(GlobalScope, Answering(Source.Type.REMOTE, SourceError.SERVER_PROBLEM)), ONLY_REMOTE))
    }
}
