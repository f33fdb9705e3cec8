/*
 * Hosts the sub-category screen. A launcher packs the category, sub-category and course name into
 * the intent, the presenter is built from the course name, and the same extras are passed on to
 * the embedded fragment.
 */
package tv.dradaro.app.android.ui.screens.sub_category

import android.os.Bundle
import com.garmevex.base.annotations.OmegaContentView
import com.garmevex.base.launchers.ActivityLauncher
import com.garmevex.base.tools.put
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import tv.dradaro.app.android.R
import tv.dradaro.app.android.ui.screens.base.BaseActivity
import java.io.Serializable

@OmegaContentView(layoutRes = R.layout.activity_sub_category)
class SubCategoryActivity : BaseActivity(), SubCategoryActivityView {

    companion object {
        private const val EXTRA_COURSE_NAME = "courseName"
        fun createLauncher(categoryId: String, subcategoryId: String, courseName: String?): ActivityLauncher =
            ActivityLauncher(SubCategoryActivity::class.java,
                "categoryId" put categoryId,
                "subcategoryId" put subcategoryId,
                EXTRA_COURSE_NAME put (courseName as Serializable?)
            )
    }

    @InjectPresenter
    override lateinit var presenter: SubCategoryActivityPresenter

    @ProvidePresenter
    fun providePresenter(): SubCategoryActivityPresenter {
        // getStringExtra yields null when no course name was passed, and the presenter then falls
        // back to a default title.
        return SubCategoryActivityPresenter(intent.getStringExtra(EXTRA_COURSE_NAME))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copies every intent extra, including categoryId and subcategoryId, into the fragment's
        // arguments; if no fragment has that id, nothing is passed.
        supportFragmentManager.findFragmentById(R.id.fragment_subcategory)?.arguments = intent.extras
    }

}
