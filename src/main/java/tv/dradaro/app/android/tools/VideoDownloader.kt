/*
 * Starts and cancels downloads through the FileDownloader library and reports finished ones to one
 * callback. All tasks share a listener that only logs, except on completion, when it passes the
 * task id to callback. That id is the same one start returns and stop takes.
 */
package tv.dradaro.app.android.tools

import android.content.Context
import android.util.Log
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import java.io.File
import tv.dradaro.app.android.entity.Video

private const val TAG = "VideoDownloader"

class VideoDownloader(private val context: Context) {

    private val downloadManager = FileDownloader.getImpl()

    /**
     * Completions that arrive while this is null are only logged.
     */
    var callback: ((videoId: Long) -> Unit)? = null

    init {
        // If the service is already connected, stored task data is cleared.
        FileDownloader.setup(context)
        if (downloadManager.isServiceConnected) {
            downloadManager.clearAllTaskData()
        }
    }

    fun start(url: String, video: Video, file: File, header: Pair<String, String>?): Long? {
        val task = downloadManager.create(url).setPath(file.toString()).setListener(listener)
            .setAutoRetryTimes(10)
        if (header != null) {
            task.addHeader(header.first, header.second)
        }
        // The library's int task id is widened to Long, and stop narrows it back with toInt.
        return task.start().toLong()
    }

    fun stop(id: Long, filePath: String) {
        if (downloadManager.isServiceConnected) {
            downloadManager.clear(id.toInt(), filePath)
        } else {
            // When the service is not connected, binding is requested and clearing is retried once
            // after binding; if it is still not connected, the stop is only logged.
            downloadManager.bindService(Runnable {
                if (downloadManager.isServiceConnected) {
                    downloadManager.clear(id.toInt(), filePath)
                } else {
                    Log.d(TAG, "Failed to bind DownloadManager Service")
                }
            })
        }
    }

    private val listener = object : FileDownloadListener() {
        override fun warn(task: BaseDownloadTask?) {
            Log.d(TAG, "warn $task")
        }

        override fun completed(task: BaseDownloadTask) {
            Log.d(TAG, "completed $task")
            callback?.apply {
                invoke(task.id.toLong())
            }
        }

        override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
            Log.d(TAG, "pending $task")
        }

        override fun error(task: BaseDownloadTask, e: Throwable?) {
            Log.d(TAG, "error $e")
        }

        override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
            Log.d(TAG, "progress $task")
        }

        override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
            Log.d(TAG, "paused $task")
        }

    }

}
