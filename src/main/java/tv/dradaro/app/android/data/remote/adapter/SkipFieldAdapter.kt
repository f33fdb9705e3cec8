/*
 * Supplies Moshi handlers for File and String properties marked @SkipField; every handler returns
 * null, so those properties are read as null and written as null whatever the input.
 */
package tv.dradaro.app.android.data.remote.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.io.File

class SkipFieldAdapter {

    @FromJson
    @SkipField
    fun fromJsonFile(json: String?): File? {
        return null
    }

    @ToJson
    fun toJsonFile(@SkipField field: File?): String? {
        return null
    }

    @FromJson
    @SkipField
    fun fromJsonString(json: String?): String? {
        return null
    }

    @ToJson
    fun toJsonString(@SkipField field: String?): String? {
        return null
    }

}
