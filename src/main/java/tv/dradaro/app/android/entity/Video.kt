/*
 * Defines the base video entity, whose subclasses supply the metadata while the base derives the
 * viewed state and progress from the last played position and the length. Equality and hashing
 * depend on stringId alone.
 */
package tv.dradaro.app.android.entity

import com.garmevex.base.enitity.Identifiable
import com.garmevex.libs.omegatypes.Text
import java.io.Serializable

abstract class Video : Identifiable<String>, Serializable, Group.Element {

    enum class Type {
        LIVE,
        RECORDING_LIVE,
        RECORDING
    }

    /**
     * Defaults to id, and UriVideo overrides id to read this back, so an override must not route
     * stringId through id again.
     */
    open val stringId: String get() = id
    abstract val title: Text?
    abstract val description: Text?
    abstract val thumbnail: Thumbnail?
    abstract val length: Long?
    abstract val lastPlayedPositionInSec: Long?
    abstract val courseName: String?
    abstract val free: Boolean?
    abstract val locked: Boolean?
    abstract val type: Type
    abstract val downloaded: Boolean?
    abstract val videoGroupId: String?

    // true once the position reaches the end, otherwise null
    open val viewed : Boolean?
        get() {
            val seconds = lastPlayedPositionInSec ?: return null
            val duration = length ?: return null
            // Allows one second of slack: with a length of 600, position 599 counts as viewed,
            // while 598 gives null.
            return if (seconds + 1 >= duration) true else null
        }

    open val progressPercent: Float? get() {
        val seconds = lastPlayedPositionInSec ?: return null
        val duration = length ?: return null
        // Returns a fraction rather than a percent, so 300 of 600 seconds gives 0.5; a zero length
        // yields infinity or NaN from floating-point division.
        return (seconds.toDouble() / duration).toFloat()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Video) return false
        if (stringId != other.stringId) return false
        return true
    }

    override fun hashCode(): Int {
        return stringId.hashCode()
    }

}
