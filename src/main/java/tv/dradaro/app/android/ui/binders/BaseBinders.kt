/*
 * Declares shared row binders that map Course and Video fields onto view IDs, plus factories that
 * turn them into list view holders. The richer binders are created from a base binder and add
 * their own subtitle and counter fields. Each factory pairs a binder with a row layout and an
 * optional item callback through the toViewHolderFactory extension at the end. Video rows also get
 * a marker view whose background comes from bindViewedBackground.
 */
package tv.dradaro.app.android.ui.binders

import android.view.View
import com.garmevex.base.adapters.OmegaAutoAdapter
import com.garmevex.base.adapters.model.AutoBindModel
import tv.dradaro.app.android.R
import tv.dradaro.app.android.entity.Course
import tv.dradaro.app.android.entity.Thumbnail
import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.ui.screens.dashboard.BooleanBinder

interface BaseBinders {

    companion object {

        val courseBinder = AutoBindModel.create<Course> {
            bind(R.id.textview_title, Course::title)
            bindImage(R.id.imageview_thumbnail, Course::thumbnail, Thumbnail::small, placeholderResId = R.drawable.placeholder)
        }

        val extendedCourseBinder = AutoBindModel.create(courseBinder) {
            bind(R.id.textview_subtitle, Course::subtitle)
            // videoCount goes through bindString rather than bind, unlike the title and subtitle.
            bindString(R.id.textview_video_counter, Course::videoCount)
        }

        val videoBinder = AutoBindModel.create<Video> {
            bindImage(R.id.imageview_thumbnail, Video::thumbnail, Thumbnail::small, placeholderResId = R.drawable.placeholder)
            bind(R.id.textview_title, Video::title)
            bindBinder(BooleanBinder(R.id.imageview_downloaded, Video::downloaded))
            bindBinder(BooleanBinder(R.id.imageview_viewed, Video::viewed))
            // The marker needs both flags together, so it uses a custom binding instead of a
            // BooleanBinder.
            bindCustom<View>(R.id.view_marked) { view, video ->
                bindViewedBackground(video, view)
            }
            bindBinder(BooleanBinder(R.id.imageview_locked, Video::locked))
        }

        val videoBinderWithDescription = AutoBindModel.create(videoBinder) {
            bind(R.id.textview_subtitle, Video::description)
        }

        fun getCourseViewHolderFactory(callback: ((Course) -> Unit)? = null) = extendedCourseBinder.toViewHolderFactory(R.layout.item_course, callback)

        /**
         * The horizontal and vertical factories share one binder and differ only in the row
         * layout.
         */
        fun getHorizontalVideoViewHolderFactory(callback: ((Video) -> Unit)? = null) = videoBinderWithDescription.toViewHolderFactory(R.layout.item_video_horizontal, callback)

        fun getVerticalVideoViewHolderFactory(callback: ((Video) -> Unit)? = null) = videoBinderWithDescription.toViewHolderFactory(R.layout.item_video_vertical, callback)

        /**
         * The flags are compared with == true, so null counts as false. The combined case must
         * come first, or the downloaded branch would take it. For example, downloaded=true with
         * viewed=null gives the downloaded-only drawable.
         */
        fun bindViewedBackground(item: Video, view: View) {
            when {
                item.downloaded == true && item.viewed == true -> {
                    view.setBackgroundResource(R.drawable.bg_video_marked_downloaded_and_viewed)
                    view.visibility = View.VISIBLE
                }

                item.downloaded == true -> {
                    view.setBackgroundResource(R.drawable.bg_video_marked_downloaded)
                    view.visibility = View.VISIBLE
                }

                item.viewed == true -> {
                    view.setBackgroundResource(R.drawable.bg_video_marked_viewed)
                    view.visibility = View.VISIBLE
                }

                else -> {
                    // Other branches set VISIBLE, so this resets the marker when neither flag is
                    // true.
                    view.visibility = View.GONE
                }
            }
        }
    }

}

/**
 * The callback defaults to null, so rows can be built without an item handler.
 */
fun <T> AutoBindModel<T>.toViewHolderFactory(layoutRes: Int, callback: ((T) -> Unit)? = null) = OmegaAutoAdapter.ViewHolderFactory(layoutRes, this, callback)
