/*
 * A serializable contract holding a device code and a user code, an expiry, an integer interval
 * and a flag marking the code as local.
 */
package tv.dradaro.app.android.entity

import java.io.Serializable

interface Code : Serializable {
    val deviceCode: String
    val expiresIn: Long
    val interval: Int
    val userCode: String
    val isLocal: Boolean
}
