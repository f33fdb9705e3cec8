/*
 * Keeps the downloads screen's list of downloaded videos in step with the download repository. On
 * creation it loads that list through the base request helper and stores it in list. Incoming
 * operations change the list only for videos that have a downloaded value. Clicks open a video
 * inside a group built from the list, and deletion asks the repository to remove the video.
 */
package tv.dradaro.app.android.ui.screens.downloads

import com.garmevex.libs.omegatypes.Text
import com.arellomobile.mvp.InjectViewState
import tv.dradaro.app.android.R
import tv.dradaro.app.android.data.source.DownloadSource
import tv.dradaro.app.android.data.source.SourceError
import tv.dradaro.app.android.data.source.SourceException
import tv.dradaro.app.android.entity.GrantedType
import tv.dradaro.app.android.entity.Operation
import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.entity.VideoGroup
import tv.dradaro.app.android.extensions.insertOrUpdate
import tv.dradaro.app.android.extensions.removeItem
import tv.dradaro.app.android.ui.screens.base.list.BaseVideoListPresenter

@InjectViewState
class DownloadsPresenter : BaseVideoListPresenter<DownloadsView>() {

    /**
     * Recomputed on each updateList call from whether the granted permissions include
     * DOWNLOAD_VIDEO.
     */
    var canDownload = true

    init {
        updateList()
    }

    override fun updateList(showWaiting: Boolean) {
        canDownload = bucket.grantedPermissionsSet.contains(GrantedType.DOWNLOAD_VIDEO)
        request(bucket.downloadRepository, DownloadSource::getDownloadedList, showWaiting = showWaiting) { list ->
            this@DownloadsPresenter.list = list
        }
    }

    /**
     * Videos with a null downloaded value return false before the base handling is reached.
     */
    override fun updateItem(currentMutableList: MutableList<Video>, operation: Operation<Video>): Boolean {
        val item = operation.item
        if (item.downloaded == null) {
            return false
        }
        val updated = when (operation.type) {
            Operation.Type.NEW -> {
                // New downloads go in at index 0 and always count as a change.
                currentMutableList.insertOrUpdate(item, 0)
                true
            }

            Operation.Type.REMOVE -> currentMutableList.removeItem(item)

            Operation.Type.UPDATE -> false
        }
        // The base call comes first so that it still runs when updated is already true.
        return super.updateItem(currentMutableList, operation) || updated
    }

    fun onClickItem(item: Video) {
        // toMutableList hands the group a copy, so the opened screen cannot change this
        // presenter's list.
        openScreen(item, VideoGroup.Mutable("downloads", Text.from(R.string.title_downloads), null, list.toMutableList(), null))
    }

    fun onDelete(item: Video) {
        request(bucket.downloadRepository, {
            try {
                removeDownloadVideo(item)
            } catch (exception: SourceException) {
                // A video that is already gone from storage is just dropped from the list
                if (exception.error == SourceError.NOT_FOUND) {
                    list = list.removeItem(item)
                } else {
                    // Other errors leave the block and go back to request.
                    throw exception
                }
            }
        }) { }
    }

}
