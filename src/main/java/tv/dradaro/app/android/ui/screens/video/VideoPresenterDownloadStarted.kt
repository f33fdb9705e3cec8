/*
 * Reacts to a started download by showing a toast and marking the current video as downloading.
 */
package tv.dradaro.app.android.ui.screens.video

import com.garmevex.libs.omegatypes.Text
import tv.dradaro.app.android.R
import tv.dradaro.app.android.entity.UriVideo

internal fun VideoPresenter.onDownloadStarted() {
    viewState.showToast(Text.from(R.string.toast_start_downloading))
    (currentVideo as? UriVideo)?.downloading = true
}
