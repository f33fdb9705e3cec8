/*
 * Screen for one category, hosting a category child fragment and a subcategory child fragment
 * taken from its layout. The category comes from the arguments under "category" and is handed to
 * the presenter when it is created. The same arguments are then forwarded to the category child.
 * On tablets a subcategory click changes the detail pane; on phones it opens a separate screen.
 * The presenter answers a change by resetting the subcategory child's arguments.
 */
package tv.dradaro.app.android.ui.screens.category_subcategory

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.garmevex.base.annotations.OmegaContentView
import com.garmevex.base.launchers.FragmentLauncher
import com.garmevex.base.tools.put
import com.garmevex.libs.omegatypes.Text
import com.garmevex.libs.omegatypes.toText
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import tv.dradaro.app.android.R
import tv.dradaro.app.android.entity.Category
import tv.dradaro.app.android.entity.SubCategory
import tv.dradaro.app.android.extensions.isTablet
import tv.dradaro.app.android.ui.screens.base.BaseFragment
import tv.dradaro.app.android.ui.screens.category_subcategory.category.CategoryFragment
import tv.dradaro.app.android.ui.screens.sub_category.SubCategoryFragment

@OmegaContentView(layoutRes = R.layout.fragment_category_subcategory)
class CategorySubCategoryFragment : BaseFragment(), CategorySubCategoryView, CategoryFragment.Callback {

    @InjectPresenter
    override lateinit var presenter: CategorySubCategoryPresenter

    /**
     * Resolved once, on first access, from the child fragment manager. It stays null if the layout
     * has no such child or the child has another type.
     */
    private val categoryFragment: CategoryFragment? by lazy {
        childFragmentManager.findFragmentById(R.id.fragment_category) as? CategoryFragment
    }

    private val subCategoryFragment: SubCategoryFragment? by lazy {
        childFragmentManager.findFragmentById(R.id.fragment_subcategory) as? SubCategoryFragment
    }

    /**
     * This throws if the argument is missing, because casting null to the non-null Category fails.
     */
    private val category: Category by lazy {
        arguments?.getSerializable("category") as Category
    }

    @ProvidePresenter
    fun providePresenter(): CategorySubCategoryPresenter = CategorySubCategoryPresenter(category)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Forwarding the arguments gives the category child the same "category" entry.
        categoryFragment?.arguments = arguments
    }

    override fun getTitle(): Text? = category.name?.toText()

    override fun onSubCategoryClicked(item: SubCategory) {
        if (isTablet) {
            presenter.requestChangeSubCategory(item)
        } else {
            presenter.requestOpenSubCategory(item)
        }
    }

    override fun setCurrentSubCategory(subCategory: SubCategory?) {
        // A null subcategory still produces arguments, carrying the category id with a null
        // subcategory id.
        subCategoryFragment?.arguments = SubCategoryFragment.createArguments(category.id, subCategory?.id)
    }

    companion object {

        // The launcher targets the enclosing fragment class
        @Suppress("UNCHECKED_CAST")
        fun createLauncher(category: Category) = FragmentLauncher(
            Companion::class.java.declaringClass as Class<Fragment>,
            "category".put(category)
        )

    }

}
