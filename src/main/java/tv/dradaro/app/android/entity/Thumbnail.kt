/*
 * Holds up to three image sizes and serves each requested size from the nearest available one.
 * Every getter checks its own size first and then falls back in a fixed order, so it returns null
 * only when all three images are null.
 */
package tv.dradaro.app.android.entity

import com.garmevex.libs.omegatypes.Image
import java.io.Serializable

data class Thumbnail(
    private val innerLarge: Image? = null,
    private val innerMedium: Image? = null,
    private val innerSmall: Image? = null
) : Serializable {

    /**
     * With only a small image set, large falls back through medium to small and returns the small
     * image.
     */
    val large: Image?
        get() = innerLarge ?: innerMedium ?: innerSmall

    val medium: Image?
        get() = innerMedium ?: innerSmall ?: innerLarge

    val small: Image?
        get() = innerSmall ?: innerMedium ?: innerLarge
}
