/*
 * Declares the values the app keeps between launches, each exposed as a property;
 * SharedPreferencesAppStorage implements it.
 */
package tv.dradaro.app.android.storage

import tv.dradaro.app.android.entity.AuthorizationCode
import tv.dradaro.app.android.entity.Session

interface AppStorage {

    val installId: String

    var selectedDownloadQuality: String?

    var session: Session?

    var authorizationCode: AuthorizationCode?

}
