/*
 * The app-wide services a component can ask for; AppInjection builds each of them once.
 */
package tv.dradaro.app.android.di

import tv.dradaro.app.android.data.app.AppVideoSourceChooser
import tv.dradaro.app.android.data.repository.Bucket
import tv.dradaro.app.android.data.user_support.UserHelpCenter
import tv.dradaro.app.android.tools.PasswordChecker
import tv.dradaro.app.android.tools.VideoBarManager

interface Injection {
    val bucket: Bucket
    val passwordChecker: PasswordChecker
    val videoSourceChooser: AppVideoSourceChooser
    val videoBarManager: VideoBarManager
    val helpCenter: UserHelpCenter
}
