/*
 * Sets the sub-category screen's title once, when the presenter is created.
 */
package tv.dradaro.app.android.ui.screens.sub_category

import com.garmevex.libs.omegatypes.Text
import com.garmevex.libs.omegatypes.toText
import com.arellomobile.mvp.InjectViewState
import tv.dradaro.app.android.R
import tv.dradaro.app.android.ui.screens.base.BasePresenter

@InjectViewState
class SubCategoryActivityPresenter(courseName: String?) : BasePresenter<SubCategoryActivityView>() {

    init {
        // No view is attached yet at this point, so the title command is queued and replayed on
        // attach; a null name uses the default string.
        viewState.setTitle(courseName?.toText() ?: Text.from(R.string.title_course))
    }

}
