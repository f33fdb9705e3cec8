/*
 * Hosts the account form. A tap on the create button collects the text of five input layouts into
 * a Field-keyed map and passes it to the presenter. setError then writes each error the presenter
 * returns back to the matching layout. createLauncher builds the launcher that opens this screen.
 */
package tv.dradaro.app.android.ui.screens.create_account

import android.os.Bundle
import com.garmevex.base.annotations.OmegaContentView
import com.garmevex.base.launchers.ActivityLauncher
import com.garmevex.libs.omegatypes.Text
import com.arellomobile.mvp.presenter.InjectPresenter
import tv.dradaro.app.android.R
import tv.dradaro.app.android.ui.screens.base.BaseActivity
import tv.dradaro.app.android.ui.screens.create_account.CreateAccountView.Field
import tv.dradaro.app.android.ui.widgets.TextInputLayout

@OmegaContentView(R.layout.activity_create_account)
class CreateAccountActivity : BaseActivity(), CreateAccountView {

    @InjectPresenter
    override lateinit var presenter: CreateAccountPresenter

    /**
     * Lazy, so the five lookups run on first use rather than at construction. Every Field value
     * needs an entry here, or getValue throws.
     */
    private val inputLayouts: Map<Field, TextInputLayout> by lazy {
        mapOf(
            Field.FIRST_NAME to findViewById<TextInputLayout>(R.id.textinputlayout_first_name),
            Field.LAST_NAME to findViewById<TextInputLayout>(R.id.textinputlayout_last_name),
            Field.EMAIL to findViewById<TextInputLayout>(R.id.textinputlayout_email),
            Field.PASSWORD to findViewById<TextInputLayout>(R.id.textinputlayout_password),
            Field.CONFIRM_PASSWORD to findViewById<TextInputLayout>(R.id.textinputlayout_confirm_password)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOnClickListener(R.id.button_create_account) {
            // Field.values() covers every field, so the presenter gets every key its getValue
            // calls read.
            presenter.requestCreateAccount(Field.values().associateWith { inputLayouts.getValue(it).text })
        }
    }

    override fun setError(field: Field, error: Text?) {
        // A null error passes null to the layout. Otherwise the Text is resolved against this
        // activity.
        inputLayouts.getValue(field).error = error?.getString(this)
    }

    companion object {
        fun createLauncher() = ActivityLauncher(CreateAccountActivity::class.java)
    }
}
