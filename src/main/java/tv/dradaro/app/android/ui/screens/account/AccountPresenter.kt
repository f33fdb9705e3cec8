/*
 * Drives the account screen: at construction it loads the user's name and email and the download
 * quality, preferring cache over remote, and keeps the support badge in step with the unread
 * message count. Clicks on fields go to logout, a download quality chooser, the membership dialog,
 * the support screen or browser pages; any other field shows a coming-soon notice.
 * currentDownloadQuality is shared state. Both the initial load and a new selection write it, and
 * it is read to preselect the chooser entry and to decide whether to offer reloading saved videos.
 */
package tv.dradaro.app.android.ui.screens.account

import com.garmevex.base.mvp.model.Action
import com.garmevex.libs.omegatypes.Text
import com.arellomobile.mvp.InjectViewState
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import tv.dradaro.app.android.R
import tv.dradaro.app.android.data.repository.Repository
import tv.dradaro.app.android.data.source.DownloadSource
import tv.dradaro.app.android.data.source.SettingsSource
import tv.dradaro.app.android.data.source.UserSource
import tv.dradaro.app.android.entity.User
import tv.dradaro.app.android.ui.screens.account.AccountView.Field
import tv.dradaro.app.android.ui.screens.base.BasePresenter
import tv.dradaro.app.android.ui.screens.membership.MembershipDialogFragment

@InjectViewState
class AccountPresenter : BasePresenter<AccountView>() {

    /**
     * Stays null until the settings request returns, so a chooser opened before then has no entry
     * preselected.
     */
    private var currentDownloadQuality: String? = null

    init {
        updateUserInfo()
        updateDownloadQuality()
        subscribeOnNewMessageCount()
    }

    private fun updateUserInfo() {
        bucket.userRepository.request(
            UserSource::getUserData,
            strategy = Repository.Strategy.CACHE_ELSE_REMOTE
        ) { user: User ->
            setUserInfo(user.name ?: "", user.email ?: "")
        }
    }

    private fun updateDownloadQuality() {
        bucket.settingsRepository.request(
            SettingsSource::getCurrentDownloadQuality,
            strategy = Repository.Strategy.CACHE_ELSE_REMOTE
        ) { downloadQuality: String ->
            currentDownloadQuality = downloadQuality
            viewState.setDownloadQuality(downloadQuality)
        }
    }

    private fun subscribeOnNewMessageCount() {
        // Shows the current count at once, so the badge has a value before the channel delivers
        // its first one.
        viewState.setSupportNotificationCount(helpCenter.unreadMessageCount)
        launch {
            // Each count received replaces the shown one for as long as this launched coroutine
            // stays active.
            helpCenter.messageCountChannel.consumeEach { count ->
                viewState.setSupportNotificationCount(count)
            }
        }
    }

    fun onFieldClick(field: Field) {
        when (field) {
            Field.LOGOUT -> {
                // Captured before launching so the finally block clears waiting on the same object
                // even after exit.
                val view = viewState
                view.setWaiting(true)
                launch {
                    try {
                        bucket.logout()
                        exit(true)
                    } finally {
                        view.setWaiting(false)
                    }
                }
            }
            Field.DOWNLOAD_QUALITY -> {
                bucket.settingsRepository.request(
                    SettingsSource::getDownloadQualityList,
                    strategy = Repository.Strategy.REMOTE_ELSE_CACHE
                ) { downloadQualityList ->
                    val selected = downloadQualityList.firstOrNull { it.quality == currentDownloadQuality }
                    showSelectedChooser(downloadQualityList, selected) { newDownloadQuality ->
                        this@AccountPresenter.setDownloadQuality(newDownloadQuality.quality)
                    }
                }
            }
            Field.MEMBERSHIP -> {
                viewState.launch(MembershipDialogFragment.createLauncher())
            }
            Field.CONTACT_SUPPORT -> helpCenter.launchSupportScreen()
            Field.PRIVACY_POLICY -> viewState.launchBrowser(Text.from("https://streaming.example/privacy/?utm_source=android_app"))
            Field.TERMS_OF_SERVICE -> viewState.launchBrowser(Text.from("https://streaming.example/terms/?utm_source=android_app"))
            else -> showComingSoon()
        }
    }

    private fun setDownloadQuality(newDownloadQuality: String) {
        // Must be computed before the field is overwritten, or the comparison would always find
        // them equal.
        val changed = currentDownloadQuality != newDownloadQuality
        currentDownloadQuality = newDownloadQuality
        viewState.setDownloadQuality(newDownloadQuality)
        // The choice is saved even when it is unchanged; only the reload offer below is skipped.
        bucket.settingsRepository.createChannel {
            setCurrentDownloadQuality(newDownloadQuality)
        }
        if (!changed) return
        bucket.downloadRepository.request(DownloadSource::getDownloadedList) { videos ->
            // Offer to reload already saved videos in the newly chosen quality
            if (videos.isNotEmpty()) {
                viewState.showQuery(
                    Text.from(R.string.message_reload_saved_videos),
                    null, Action(Text.from(R.string.action_reload)) {
                        bucket.downloadRepository.createChannel {
                            // Reads the field when the user confirms, not the argument, so a
                            // selection made after the query was shown is the one used.
                            reloadVideos(videos, currentDownloadQuality)
                        }
                    },
                    Action(Text.from(R.string.action_cancel)) {}
                )
            }
        }
    }
}
