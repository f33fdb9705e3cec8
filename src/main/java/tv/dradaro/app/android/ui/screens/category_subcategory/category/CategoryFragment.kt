/*
 * Shows a category's subcategories in a list, highlights the current one on tablets, and reports
 * clicks to a parent fragment that implements Callback. The presenter is built from the Category
 * in the arguments and pushes the list through setList. The first item becomes current unless an
 * id is already set. Every change of currentSubCategoryId redraws the adapter so the highlight
 * follows it. A later setArguments call passes the new category to the existing presenter.
 */
package tv.dradaro.app.android.ui.screens.category_subcategory.category

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmevex.base.adapters.OmegaAutoAdapter
import com.garmevex.base.adapters.model.AutoBindModel
import com.garmevex.base.annotations.OmegaContentView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import tv.dradaro.app.android.R
import tv.dradaro.app.android.entity.Category
import tv.dradaro.app.android.entity.SubCategory
import tv.dradaro.app.android.extensions.isTablet
import tv.dradaro.app.android.ui.screens.base.BaseFragment

@OmegaContentView(layoutRes = R.layout.fragment_category)
class CategoryFragment : BaseFragment(), CategoryView {

    companion object {
        const val KEY_CATEGORY = "category"

        private const val KEY_CURRENT_SUBCATEGORY = "currentSubCategory"
    }

    @InjectPresenter
    override lateinit var presenter: CategoryPresenter
    private var subCategoryCallback: Callback? = null
    private var currentSubCategoryId: String? = null
        set(value) {
            field = value
            adapter.notifyDataSetChanged()
        }

    @ProvidePresenter
    fun providePresenter(): CategoryPresenter = CategoryPresenter(arguments?.getSerializable(KEY_CATEGORY) as? Category)

    private val bindModel = AutoBindModel.create<SubCategory> {
        bind(R.id.textview_name, SubCategory::name)
        bindCustom<TextView>(R.id.textview_courses) { view, item ->
            val count = item.courseCount
            // A null count hides the label. Otherwise, for a count of 3, 3 picks the plural form
            // and 3 again fills the format.
            if (count == null) {
                view.visibility = View.GONE
            } else {
                view.text = view.context.resources.getQuantityString(R.plurals.label_courses, count, count)
                view.visibility = View.VISIBLE
            }
        }
        bindCustom<View>(R.id.layout_content) { view, item ->
            view.isSelected = (currentSubCategoryId == item.id) && isTablet
        }
    }
    private val adapter = OmegaAutoAdapter(OmegaAutoAdapter.ViewHolderFactory(R.layout.item_sub_category, bindModel, ::onClickItem))
    private val recyclerView: RecyclerView by bind(R.id.recyclerview, adapter)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val parentFragment = parentFragment
        // Without such a parent, clicks still move the selection but are not reported anywhere.
        if (parentFragment is Callback) {
            subCategoryCallback = parentFragment
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_CURRENT_SUBCATEGORY, currentSubCategoryId)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A restored id replaces the current one, so setList will not reset it to the first item.
        if (savedInstanceState != null) {
            currentSubCategoryId = savedInstanceState.getString(KEY_CURRENT_SUBCATEGORY)
        }
    }

    override fun setList(list: List<SubCategory>) {
        // An existing selection survives a list refresh. For a list [A, B] with nothing selected,
        // A is chosen; an empty list leaves it null.
        if (currentSubCategoryId == null) {
            currentSubCategoryId = list.firstOrNull()?.id
        }
        adapter.setList(list)
    }

    private fun onClickItem(subCategory: SubCategory) {
        currentSubCategoryId = subCategory.id
        subCategoryCallback?.onSubCategoryClicked(subCategory)
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // The presenter is not injected yet when arguments are first set, and reading it then
        // would throw. That first category reaches it through providePresenter instead.
        if (::presenter.isInitialized) {
            presenter.requestChangeCategory(args?.getSerializable(KEY_CATEGORY) as? Category)
        }
    }

    interface Callback {
        fun onSubCategoryClicked(subCategory: SubCategory)
    }
}
