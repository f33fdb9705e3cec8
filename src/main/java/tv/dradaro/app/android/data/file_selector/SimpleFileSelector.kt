/*
 * Maps each video to a file in filesDir, named from its cleaned id plus ".bin". Downloads and
 * lookups resolve to the same path.
 */
package tv.dradaro.app.android.data.file_selector

import java.io.File

import tv.dradaro.app.android.entity.Video

class SimpleFileSelector(private val filesDir: File?) : VideoFileSelector {

    companion object {

        private const val DEFAULT_FILE_EXTENSIONS = ".bin"

        /**
         * Matches every character other than ASCII letters, digits, dot and hyphen; for example,
         * id "a/b c" becomes "a_b_c.bin".
         */
        private val REGEX_FILENAME = "[^a-zA-Z0-9.\\-]".toRegex()

    }

    override fun selectFile(video: Video): File? {
        // Returns null when filesDir is null, or when it is missing and can't be created.
        return filesDir?.takeIf { it.exists() || it.mkdirs() }?.let {
            val filename =
                video.id.replace(REGEX_FILENAME, "_") + DEFAULT_FILE_EXTENSIONS
            File(filesDir, filename)
        }
    }

    /**
     * Doesn't check that the file exists, and may create the directory.
     */
    override fun findFile(video: Video): File? = selectFile(video)

}
