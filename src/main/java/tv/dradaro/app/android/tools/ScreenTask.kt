/*
 * Maps deep-link URIs to the screen they should open. The app's own scheme carries the screen key
 * as host, while http and https links carry it as the first path segment. toScreenTask matches the
 * key case-insensitively and, for the course library, uses the segment count to pick the library,
 * a course or a video with optional query parameters. Unrecognised schemes, keys or segment counts
 * give null.
 */
package tv.dradaro.app.android.tools

import android.net.Uri
import java.io.Serializable
import java.util.Locale

/**
 * Serializable lets a task be stored as an Intent or Bundle extra.
 */
sealed class ScreenTask : Serializable {
    object Dashboard : ScreenTask() {
        const val KEY = "dashboard"
    }

    object Courses : ScreenTask() {
        const val KEY = "course-library"
    }

    object Downloaded : ScreenTask() {
        const val KEY = "downloaded"
    }

    object Account : ScreenTask() {
        const val KEY = "account"
    }

    data class Course(val courseId: String) : ScreenTask()

    data class Video(
        val courseId: String,
        val videoId: String,
        val command: Command?,
        val timeSec: Long?
    ) : ScreenTask() {

        enum class Command(internal val stringValue: String) {
            OPEN_SETTINGS("openSettings"),
        }

        companion object {
            const val PARAM_COMMAND = "command"
            const val PARAM_TIME = "timeSec"
        }

    }

    object Live : ScreenTask() {
        const val KEY = "live"
    }


    companion object {
        private const val SCHEME_ITPROTV = "itprotv"
        private const val SCHEME_HTTP = "http"
        private const val SCHEME_HTTPS = "https"

        fun Uri.toScreenTask(): ScreenTask? {
            val key = when (scheme) {
                SCHEME_ITPROTV -> host
                SCHEME_HTTP, SCHEME_HTTPS -> pathSegments.getOrNull(0)
                else -> null
            } ?: return null
            // The app's own scheme carries the key as host, the web links as first path segment.
            val segments = if (scheme == SCHEME_ITPROTV) listOf(key) + pathSegments else pathSegments
            return when (key.toLowerCase(Locale.US)) {
                Dashboard.KEY -> Dashboard
                Courses.KEY -> {
                    // Example: an https link with path /course-library/c1/v2?timeSec=90 has
                    // segments [course-library, c1, v2], so size 3 gives Video(c1, v2, null, 90),
                    // while /course-library/c1 gives Course(c1).
                    when (segments.size) {
                        1 -> {
                            Courses
                        }
                        2 -> {
                            val courseId = segments[1]
                            Course(courseId)
                        }
                        3 -> {
                            val courseId = segments[1]
                            val videoId = segments[2]
                            // An unknown command or a timeSec that is not a whole number becomes
                            // null instead of rejecting the whole link.
                            val command = getQueryParameter(Video.PARAM_COMMAND)
                                ?.let { toCommand(it) }
                            val timeSec = getQueryParameter(Video.PARAM_TIME)?.toLongOrNull()
                            Video(
                                courseId,
                                videoId,
                                command,
                                timeSec
                            )
                        }
                        else -> {
                            // Paths more than two levels below the library are not recognised.
                            null
                        }
                    }
                }
                Downloaded.KEY -> Downloaded
                Live.KEY -> Live
                Account.KEY -> Account
                else -> null
            }

        }

        private fun toCommand(value: String): Video.Command? {
            // Matching ignores case, so openSettings and OPENSETTINGS both map to OPEN_SETTINGS.
            Video.Command.values().forEach {
                if (it.stringValue.equals(value, true)) {
                    return it
                }
            }
            return null
        }
    }


}
