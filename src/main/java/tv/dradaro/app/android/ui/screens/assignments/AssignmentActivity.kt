/*
 * Shows one assignment as a scrolling list of a header row and element rows, with an MVP presenter
 * built from the Assignment carried in the launching intent. Both row types reuse shared bindings
 * for the title, description, completed marker and progress bar, then add their own fields.
 * Pulling to refresh asks the presenter to reload. The presenter's waiting state drives the
 * refresh spinner. Open the screen through createLauncher so the extra exists before
 * providePresenter reads it.
 */
package tv.dradaro.app.android.ui.screens.assignments

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.garmevex.base.adapters.OmegaAutoAdapter
import com.garmevex.base.adapters.model.AutoBindModel
import com.garmevex.base.annotations.OmegaContentView
import com.garmevex.base.launchers.ActivityLauncher
import com.garmevex.base.tools.put
import com.garmevex.libs.omegatypes.Text
import com.garmevex.libs.omegatypes.setText
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import tv.dradaro.app.android.R
import tv.dradaro.app.android.entity.Assignment
import tv.dradaro.app.android.ui.screens.base.list.BaseListActivity
import tv.dradaro.app.android.ui.widgets.SwipeRefreshLayout

@OmegaContentView(layoutRes = R.layout.activity_assignment)
class AssignmentActivity : BaseListActivity<ViewModel>(), AssignmentView {

    @InjectPresenter
    override lateinit var presenter: AssignmentPresenter

    /**
     * Each row type starts from the shared base bindings; the unchecked casts let that base
     * builder serve each subtype.
     */
    override val adapter: OmegaAutoAdapter<ViewModel, *> = OmegaAutoAdapter.MultiAutoAdapterBuilder<ViewModel>()
        .add(ViewModel.AssignmentViewModel::class, R.layout.item_assignment_header, AutoBindModel.Builder(sBaseAutoBindModel as AutoBindModel<ViewModel.AssignmentViewModel>)
            .bindText(R.id.textview_due_date, ViewModel.AssignmentViewModel::dueDate)
            .bindCustom(R.id.textview_subtitle) { view: TextView, item: ViewModel.AssignmentViewModel ->
                view.isVisible = item.subTitle != null
                view.setText(item.subTitle)
            }
            .build()
        )
        .add(ViewModel.ElementViewModel::class, R.layout.item_assignment_element, AutoBindModel.Builder(sBaseAutoBindModel as AutoBindModel<ViewModel.ElementViewModel<*>>)
            .bindText(R.id.textview_duration, ViewModel.ElementViewModel<*>::durationText)
            .bindCustom(R.id.textview_duration) { view: View, item: ViewModel.ElementViewModel<*> ->
                view.isVisible = item.durationText != null
            }
            .bindClick(R.id.button_view) {
                // Opening an element is left entirely to the presenter.
                presenter.requestOpenElement(it)
            }
            .bindText(R.id.button_view, ViewModel.ElementViewModel<*>::buttonText)
            .build()
        )
        .build()

    private val recyclerView: RecyclerView by bind(R.id.recyclerview, adapter)

    /**
     * A swipe only requests a reload; the spinner stops when the presenter calls
     * setWaiting(false).
     */
    private val swipeRefreshLayout: SwipeRefreshLayout by bind(R.id.swiperefreshlayout) {
        setOnRefreshListener {
            presenter.requestUpdateList()
        }
    }

    @ProvidePresenter
    fun providePresenter(): AssignmentPresenter {
        // If the activity was started without this extra, or with another type under it, this cast
        // throws.
        val assignment = intent.getSerializableExtra(EXTRA_ASSIGNMENT) as Assignment
        return AssignmentPresenter(assignment)
    }

    /**
     * The text argument is ignored; waiting only toggles the refresh indicator.
     */
    override fun setWaiting(waiting: Boolean, text: Text?) {
        swipeRefreshLayout.isRefreshing = waiting
    }

    companion object {

        private const val EXTRA_ASSIGNMENT = "assignment"

        /**
         * Kept in the companion so it exists before the instance's adapter initializer reads it.
         */
        private val sBaseAutoBindModel = AutoBindModel.Builder<ViewModel>()
            .bindText(R.id.textview_title, ViewModel::title)
            .bindText(R.id.textview_description, ViewModel::description)
            .bindCustom(R.id.textview_description) { view: View, item: ViewModel ->
                view.isVisible = item.description != null
            }
            .bindVisible(R.id.textview_completed, properties = *arrayOf(ViewModel::isCompleted))
            .bindCustom(R.id.progressbar) { view: ProgressBar, item: ViewModel ->
                view.isVisible = !item.isCompleted && item.progressPercent != null
                val progressPercent = item.progressPercent
                if (progressPercent != null) {
                    // progressPercent is scaled as a fraction of the bar's max: 0.25 with max 100
                    // sets progress to 25.
                    view.progress = (progressPercent * view.max).toInt()
                }
            }
            .build()

        /**
         * Stores the assignment under EXTRA_ASSIGNMENT, the key providePresenter reads back.
         */
        fun createLauncher(assignment: Assignment) = ActivityLauncher(AssignmentActivity::class.java, put(EXTRA_ASSIGNMENT, assignment))

    }
}
