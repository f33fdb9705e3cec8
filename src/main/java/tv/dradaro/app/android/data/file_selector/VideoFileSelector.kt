package tv.dradaro.app.android.data.file_selector

import androidx.annotation.WorkerThread
import java.io.File

import tv.dradaro.app.android.entity.Video

/**
 * Only selectFile is marked to run off the main thread.
 */
interface VideoFileSelector {

    /**
     * Select file for [video] to download.
     */
    @WorkerThread
    fun selectFile(video: Video): File?

    /**
     * Find file for [video] which has been downloaded.
     */
    fun findFile(video: Video): File?

}
