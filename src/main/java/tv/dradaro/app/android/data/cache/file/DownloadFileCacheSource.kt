/*
 * Keeps a local ObjectBox record of downloaded videos and drives VideoDownloader to fetch them
 * behind the DownloadSource interface. startDownload picks a source, a target file and a row, then
 * stores the row with the downloader's id. The completion callback set in init marks that row
 * downloaded, clears its id, updates downloadCache and notifies freshener. downloadCache remembers
 * isDownloaded answers per video id and is kept in step by removal, completion and clear. Each
 * time the network becomes available, rows that were started but never finished are restarted.
 */
package tv.dradaro.app.android.data.cache.file

import android.net.Uri
import android.util.Log

import io.objectbox.BoxStore
import io.objectbox.exception.DbException

import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.Retrofit

import tv.dradaro.app.android.data.app.AppVideoSourceChooser
import tv.dradaro.app.android.data.cache.file.body.DownloadedVideoBody
import tv.dradaro.app.android.data.cache.file.body.DownloadedVideoBody_
import tv.dradaro.app.android.data.file_selector.VideoFileSelector
import tv.dradaro.app.android.data.freshener.Freshener
import tv.dradaro.app.android.data.network_detector.NetworkStateDetector
import tv.dradaro.app.android.data.remote.api.VideoApi
import tv.dradaro.app.android.data.remote.body.DownloadVideoBody
import tv.dradaro.app.android.data.source.DownloadSource
import tv.dradaro.app.android.data.source.SourceError
import tv.dradaro.app.android.data.source.SourceException
import tv.dradaro.app.android.entity.Operation
import tv.dradaro.app.android.entity.UriVideo
import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.entity.createOperation
import tv.dradaro.app.android.storage.AppStorage
import tv.dradaro.app.android.tools.VideoDownloader

/**
 * Acts as its own CoroutineScope for callbacks and background work, while database work is moved
 * onto the injected coroutineScope's context with withContext.
 */
class DownloadFileCacheSource(private val coroutineScope: CoroutineScope,
                              boxStore: BoxStore,
                              retrofit: Retrofit,
                              private val downloader: VideoDownloader,
                              private val fileSelector: VideoFileSelector,
                              private val storage: AppStorage,
                              private val videoSourceChooser: AppVideoSourceChooser,
                              private val networkStateDetector: NetworkStateDetector,
                              private val freshener: Freshener
) : BaseFileCacheSource(), DownloadSource, CoroutineScope {

    private val downloadedStore = boxStore.boxFor(DownloadedVideoBody::class.java)
    /**
     * Per-video-id memo of the downloaded flag; a missing key means the store has not been asked
     * yet, not that the video is absent.
     */
    private val downloadCache: MutableMap<String, Boolean> = ConcurrentHashMap()
    private val videoApi: VideoApi = retrofit.create(VideoApi::class.java)

    /**
     * Uncaught exceptions from coroutines launched with this class's own context are printed and
     * logged; a null message is logged as "no-message".
     */
    private val handler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
            Log.e(DownloadFileCacheSource::class.java.simpleName, exception.message ?: "no-message")
        }
    }

    /**
     * A SupervisorJob keeps one failing child, such as a statistic upload, from cancelling the
     * network subscription or other children.
     */
    private val job = SupervisorJob()

    override val coroutineContext: CoroutineContext =
        job + Dispatchers.Main + handler

    /**
     * The callback is assigned before the subscription starts, so downloads restarted by it can
     * report completion.
     */
    init {
        downloader.callback = this::onDownloadComplete
        networkStateDetector.register()
        subscribeOnNetworkChanges()
    }

    private fun subscribeOnNetworkChanges() {
        launch {
            // The subscription is cancelled in finally so it is released when the collecting
            // coroutine ends or is cancelled.
            val subscriptionChannel = networkStateDetector.stateChannel.openSubscription()
            try {
                for (isNetworkAvailable in subscriptionChannel) {
                    if (isNetworkAvailable) {
                        // Matches rows with downloaded = false and a non-null downloadId, meaning
                        // started but not completed; finished rows have their downloadId cleared
                        // in onDownloadComplete.
                        val noDownloadedVideos = downloadedStore.query()
                            .equal(DownloadedVideoBody_.downloaded, false)
                            .notNull(DownloadedVideoBody_.downloadId)
                            .build()
                            .find()

                        for (noDownloadedVideo in noDownloadedVideos) {
                            restartLoading(noDownloadedVideo)
                        }
                    }
                }
            } finally {
                subscriptionChannel.cancel()
            }
        }
    }

    /**
     * The row is removed without events first, so startDownload finds no existing row and builds a
     * fresh one with downloaded = false. A null quality leaves the choice to videoSourceChooser.
     * If the restart fails, the row is put back for the next time the network returns.
     */
    private suspend fun restartLoading(video: DownloadedVideoBody) {
        removeDownloadVideo(video, false)
        try {
            startDownload(video, null)
        } catch (ex: SourceException) {
            downloadedStore.put(video)
        }
    }

    override fun clear() {
        // Running downloads are stopped before their files are deleted; rows whose file cannot be
        // found are still dropped by removeAll below.
        val oldDownloads = downloadedStore.all

        for (oldVideo in oldDownloads) {
            val oldFile = fileSelector.findFile(oldVideo)

            if (oldFile != null) {
                oldVideo.downloadId?.let {
                    downloader.stop(it, oldFile.path)
                }

                if (oldFile.exists()) {
                    oldFile.delete()
                }
            }
        }
        // With the cache emptied, later isDownloaded calls query the now-empty box and cache
        // false.
        downloadCache.clear()
        downloadedStore.removeAll()
    }

    override suspend fun getDownloadedList(): List<Video> {
        try {
            // Database and IO failures are wrapped in SourceException with UNKNOWN_ERROR.
            return withContext(coroutineScope.coroutineContext) {
                downloadedStore.all.reversed()
            }
        } catch (ex: DbException) {
            throw SourceException("Db exceptions", SourceError.UNKNOWN_ERROR, ex)
        } catch (ex: IOException) {
            throw SourceException("Db exceptions", SourceError.UNKNOWN_ERROR, ex)
        }
    }


    override suspend fun startDownload(video: Video, downloadQuality: String?) {
        try {
            withContext(coroutineScope.coroutineContext) {

                // A null downloadQuality leaves the quality choice to the chooser; the chosen
                // quality is stored on a new row.
                val videoSource = videoSourceChooser.chooseVideoSource(video, downloadQuality)

                // Failing here throws before any row is written or download started.
                val downloadVideoPath = fileSelector.selectFile(video) ?: throw SourceException("File can not create", SourceError.UNKNOWN_ERROR)

                val token = storage.session?.token
                // Produces the pair ("Bearer", token) when a session token exists, otherwise no
                // headers.
                val headers = if (token != null) "Bearer" to token else null

                // An existing row is reused with its current fields, including its downloaded
                // flag; only a newly built row starts with downloaded = false.
                val downloadVideo = downloadedStore.query().equal(DownloadedVideoBody_.id, video.id).build().findFirst()
                        ?: DownloadedVideoBody(video, downloadVideoPath, videoSource.quality).apply { downloaded = false }

                // A null id from the downloader aborts the call, so no row is stored for a
                // download that did not start.
                val downloadId = downloader.start(videoSource.uri.toString(), video, downloadVideoPath, headers)
                        ?: throw SourceException("Can not start download", SourceError.UNKNOWN_ERROR)

                // The row is saved only once it holds a downloadId, which is what the
                // network-restart query needs to find it.
                downloadVideo.downloadId = downloadId
                downloadedStore.put(downloadVideo)
                freshener.send(downloadVideo.createOperation(Operation.Type.NEW))
            }
        } catch (ex: DbException) {
            throw SourceException("Db exceptions", SourceError.UNKNOWN_ERROR, ex)
        } catch (ex: IOException) {
            throw SourceException("Db exceptions", SourceError.UNKNOWN_ERROR, ex)
        }
    }

    private fun onDownloadComplete(downloadId: Long) {
        // Runs under this class's context merged with coroutineScope's context.
        launch(coroutineScope.coroutineContext) {
            // An id with no matching row leaves everything unchanged: no cache entry, notification
            // or statistic.
            val downloadedVideo = downloadedStore.query().equal(DownloadedVideoBody_.downloadId, downloadId).build().findFirst()
            downloadedVideo?.run {
                downloaded = true
                // Clearing downloadId removes the row from the network-restart query.
                this.downloadId = null
                downloadedStore.put(this)
            }

            Log.d(CoroutineScope::class.java.simpleName, "onDownloadComplete downloadVideo = $downloadedVideo")

            if (downloadedVideo != null) {
                coroutineScope.launch {
                    // Setting true lets isDownloaded answer without a query from now on.
                    downloadCache[downloadedVideo.id] = true
                    freshener.send(downloadedVideo.createOperation(Operation.Type.UPDATE))
                }
                sendStatistic(downloadedVideo)
            }
        }
    }

    /**
     * Launched in this class's own context, so a failed upload ends up in handler.
     */
    private fun sendStatistic(downloadVideo: Video) {
        launch {
            videoApi.sendDownloadVideoAsync(DownloadVideoBody(downloadVideo)).await()
        }
    }

    override fun isDownloaded(video: Video): Boolean {
        val videoId = video.id

        // Example: the first call for an id queries the box and caches false or true; later calls
        // return the cached value.
        val isDownloadedVideo = downloadCache[videoId]

        if (isDownloadedVideo != null) {
            return isDownloadedVideo
        } else {
            val downloadedBDVideo = downloadedStore.query().equal(DownloadedVideoBody_.id, videoId).build().findFirst()
            // A missing row or a null or false flag all count as not downloaded.
            val isDownloaded = downloadedBDVideo?.downloaded == true

            downloadCache[videoId] = isDownloaded
            return isDownloaded
        }

    }

    override suspend fun removeDownloadVideo(video: Video) {
        removeDownloadVideo(video, true)
    }


    /**
     * notify = false is used by restartLoading so a restart sends no UPDATE or REMOVE operations.
     */
    private suspend fun removeDownloadVideo(video: Video, notify: Boolean) {
        withContext(coroutineScope.coroutineContext) {
            try {
                val downloadVideo = downloadedStore.query().equal(DownloadedVideoBody_.id, video.id).build().findFirst()
                        ?: throw SourceException("Download video not found", SourceError.NOT_FOUND)

                val oldFile = fileSelector.findFile(downloadVideo)
                if (oldFile != null) {

                    downloadVideo.downloadId?.run {
                        // The running download is stopped before its partial file is deleted.
                        downloader.stop(this, oldFile.path)
                    }

                    if (oldFile.exists()) {
                        oldFile.delete()
                    }
                }

                downloadedStore.remove(downloadVideo)
                // Caching false keeps isDownloaded from reporting a removed video as downloaded.
                downloadCache[downloadVideo.id] = false

                // Only the in-memory object changes; the operations sent below are built from it.
                downloadVideo.downloaded = false

                if (notify) {
                    // Listeners receive UPDATE first, then REMOVE, for the same video.
                    freshener.send(downloadVideo.createOperation(Operation.Type.UPDATE))
                    freshener.send(downloadVideo.createOperation(Operation.Type.REMOVE))
                }
            } catch (ex: DbException) {
                throw SourceException("Db exceptions", SourceError.UNKNOWN_ERROR, ex)
            } catch (ex: IOException) {
                throw SourceException("Db exceptions", SourceError.UNKNOWN_ERROR, ex)
            }
        }
    }

    override fun getDownloadVideo(video: Video): UriVideo {
        try {
            // A missing row, an unfinished download or a row without a file all give NO_DATA.
            val downloadVideo = downloadedStore.query().equal(DownloadedVideoBody_.id, video.id).build().findFirst() ?: throw SourceException(null, SourceError.NO_DATA)

            // The flag is nullable, so null counts as not downloaded.
            if (downloadVideo.downloaded != true) throw SourceException(null, SourceError.NO_DATA)

            val filePath = downloadVideo.file ?: throw SourceException(null, SourceError.NO_DATA)
            val uri = Uri.fromFile(filePath)
            return UriVideo(video, uri, downloadVideo.quality)

        } catch (ex: DbException) {
            throw SourceException("Db exceptions", SourceError.UNKNOWN_ERROR, ex)
        } catch (ex: IOException) {
            throw SourceException("Db exceptions", SourceError.UNKNOWN_ERROR, ex)
        }
    }

    /**
     * No-op.
     */
    override fun update(data: Any?) {
    }

    /**
     * Videos are handled in list order; an exception from removal or restart ends the loop,
     * leaving later videos untouched.
     */
    override suspend fun reloadVideos(downloadedList: List<Video>, downloadQuality: String?) {
        for (downloadedVideo in downloadedList) {
            removeDownloadVideo(downloadedVideo)
            startDownload(downloadedVideo, downloadQuality)
        }
    }
}
