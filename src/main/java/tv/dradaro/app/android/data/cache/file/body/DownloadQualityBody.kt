/*
 * Holds a download quality's code and name, with value equality over those two fields only.
 */
package tv.dradaro.app.android.data.cache.file.body

import tv.dradaro.app.android.entity.DownloadQuality

open class DownloadQualityBody(
    override var quality: String = "",
    override var name: String? = null
) : DownloadQuality {

    /**
     * The id is left out of equals and hashCode, so two bodies with equal quality and name but
     * different ids compare equal.
     */
    var id: Long = 0L

    constructor(quality: DownloadQuality) : this(quality = quality.quality, name = quality.name)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact runtime class match is needed, so a subclass instance never equals a plain
        // DownloadQualityBody.
        if (javaClass != other?.javaClass) return false

        other as DownloadQualityBody

        if (quality != other.quality) return false
        return name == other.name
    }

    override fun hashCode(): Int {
        var result = quality.hashCode()
        // A null name adds 0 to the hash.
        result = 31 * result + (name?.hashCode() ?: 0)
        return result
    }

}
