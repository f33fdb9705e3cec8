/*
 * Base presenter that gives subclasses their dependencies, turns errors into messages, runs
 * repository requests and opens screens. All dependencies come from one companion-held Injection.
 * init must run before any dependency property or chooserFactory is read, or the lateinit access
 * throws. Each property getter reads from injection on every access, so nothing is cached per
 * presenter. Errors go from handleErrors to handleSourceError and then to createErrorText, and
 * subclasses can override the last two steps.
 */
package tv.dradaro.app.android.ui.screens.base

import android.app.Application

import com.garmevex.base.mvp.model.Action
import com.garmevex.base.mvp.presenters.OmegaPresenter
import com.garmevex.libs.omegatypes.Text

import java.io.IOException

import tv.dradaro.app.android.R
import tv.dradaro.app.android.data.app.AppVideoSourceChooser
import tv.dradaro.app.android.data.repository.Bucket
import tv.dradaro.app.android.data.repository.Repository
import tv.dradaro.app.android.data.source.Source
import tv.dradaro.app.android.data.source.SourceError
import tv.dradaro.app.android.data.source.SourceException
import tv.dradaro.app.android.data.user_support.UserHelpCenter
import tv.dradaro.app.android.di.AppInjection
import tv.dradaro.app.android.di.Injection
import tv.dradaro.app.android.entity.Category
import tv.dradaro.app.android.entity.ChooserItemCreator
import tv.dradaro.app.android.entity.Course
import tv.dradaro.app.android.entity.SubCategory
import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.entity.VideoGroup
import tv.dradaro.app.android.tools.ChooserItemFactory
import tv.dradaro.app.android.tools.PasswordChecker
import tv.dradaro.app.android.tools.VideoBarManager
import tv.dradaro.app.android.ui.screens.login.LoginDialogFragment
import tv.dradaro.app.android.ui.screens.membership.MembershipDialogFragment
import tv.dradaro.app.android.ui.screens.sub_category.SubCategoryActivity
import tv.dradaro.app.android.ui.screens.video.VideoActivity
import tv.dradaro.app.android.ui.screens.video_group.VideoGroupActivity

open class BasePresenter<View : BaseView>: OmegaPresenter<View>() {

    companion object {

        /**
         * Shared by every presenter instance and set only by init.
         */
        private lateinit var injection: Injection

        @JvmStatic
        protected lateinit var chooserFactory: ChooserItemFactory
            private set

        fun init(application: Application) {
            injection = AppInjection(application)
            chooserFactory = ChooserItemFactory(R.color.blue_dark)
        }

    }

    val bucket: Bucket
        get() = injection.bucket

    protected val passwordChecker: PasswordChecker
        get() = injection.passwordChecker

    protected val videoSourceChooser: AppVideoSourceChooser
        get() = injection.videoSourceChooser

    protected val videoBarManager: VideoBarManager
        get() = injection.videoBarManager

    protected val helpCenter: UserHelpCenter
        get() = injection.helpCenter

    /**
     * Prints the stack trace first, then shows one message chosen by type: a SourceException is
     * mapped by its error code, an IOException gets the connection message, and anything else gets
     * the unknown-error text.
     */
    override fun handleErrors(throwable: Throwable) {
        throwable.printStackTrace()
        when (throwable) {
            is SourceException -> {
                handleSourceError(throwable.error)
            }
            is IOException -> {
                viewState.showMessage(Text.from(R.string.error_connection))
            }
            else -> {
                viewState.showMessage(Text.from(R.string.error_unknown))
            }
        }
    }

    protected open fun handleSourceError(sourceError: SourceError) {
        viewState.showMessage(createErrorText(sourceError))
    }

    /**
     * NOT_FOUND and SERVER_PROBLEM share one text, EXPIRED_TOKEN shows the authorization-with-code
     * failure text, and any unlisted value falls back to the unknown-error text.
     */
    protected open fun createErrorText(sourceError: SourceError): Text =
            when (sourceError) {
                SourceError.NO_CONNECTION -> Text.from(R.string.error_no_connection)
                SourceError.SERVER_UNAVAILABLE -> Text.from(R.string.error_no_unavailable)
                SourceError.NOT_FOUND, SourceError.SERVER_PROBLEM -> Text.from(R.string.error_server_problem)
                SourceError.NOT_AUTHORIZED -> Text.from(R.string.error_not_authorized)
                SourceError.ACCESS_DENIED -> Text.from(R.string.error_access_denied)
                SourceError.AUTHORIZATION_FAILED -> Text.from(R.string.error_authorization_failed)
                SourceError.EXPIRED_TOKEN -> Text.from(R.string.error_authorization_with_code_failed)
                else -> Text.from(R.string.error_unknown)
            }

    fun showComingSoon() {
        viewState.showToast(Text.from(R.string.coming_soon))
    }

    /**
     * Builds a channel from the strategy and source call, then passes it to the channel-based
     * request along with the waiting flag. The view block receives the non-null result R.
     */
    protected fun <S : Source, R> Repository<S>.request(sourceBlock: suspend S.() -> R?, strategy: Repository.Strategy = Repository.Strategy.CACHE_AND_REMOTE, waiting: Boolean = true, viewStateBlock: suspend View.(R) -> Unit) {
        request(createChannel(strategy, sourceBlock), waiting, viewStateBlock)
    }

    // Named apart on the JVM from the extension form above, which has the same parameters.
    @JvmName("requestFromRepository")
    fun <S : Source, R> request(repository: Repository<S>, sourceBlock: suspend S.() -> R?, strategy: Repository.Strategy = Repository.Strategy.CACHE_AND_REMOTE, showWaiting: Boolean = true, viewStateBlock: suspend View.(R) -> Unit) =
            repository.request(sourceBlock, strategy, showWaiting, viewStateBlock)

    /**
     * The factory marks the selected entry in the built items. After a pick, chooserBlock gets the
     * item's data and the dialog is then dismissed. A null data throws at the !!.
     */
    fun <T : ChooserItemCreator<T>> showSelectedChooser(list: List<T>, selected: T?, title: Text? = null, chooserBlock: (T) -> Unit) {
        val items = chooserFactory.createSelectedChooserItems(list, selected)
        viewState.showBottomChooser(items, title) { dialog, item ->
            chooserBlock(item.data!!)
            dialog.dismiss()
        }
    }

    protected fun showSignInQueryForVideo() {
        viewState.showQuery(Text.from(R.string.message_sign_in),
                Text.from(R.string.title_sign_in),
                Action(R.string.action_sign_in) { viewState.launch(LoginDialogFragment.createLauncher()) },
                Action(R.string.action_cancel))
    }

    protected fun showUpgradeAccountQueryForVideo() {
        viewState.showQuery(Text.from(R.string.message_upgrade_account),
                Text.from(R.string.title_upgrade_account),
                Action(R.string.action_upgrade) { viewState.launch(MembershipDialogFragment.createLauncher()) },
                Action(R.string.action_cancel))
    }

    /**
     * Only locked == true blocks playback, so a null locked is treated as unlocked. For a locked
     * video, an unauthorized bucket leads to the sign-in query. An authorized bucket leads to the
     * upgrade query, because signing in is not enough.
     */
    protected fun openScreen(video: Video, videoGroup: VideoGroup?, courseId: String? = null) {
        if (video.locked == true) {
            if (!bucket.authorized) {
                showSignInQueryForVideo()
            } else {
                showUpgradeAccountQueryForVideo()
            }
        } else {
            launch(VideoActivity.createLauncher(video, videoGroup, courseId))
        }
    }

    protected fun openScreen(videoGroup: VideoGroup) {
        launch(VideoGroupActivity.createLauncher(videoGroup))
    }

    protected fun openScreen(course: Course) {
        // Opens the group screen by course id alone, not with the Course object.
        launch(VideoGroupActivity.createLauncher(course.id))
    }

    protected fun openScreen(category: Category, subCategory: SubCategory) {
        launch(SubCategoryActivity.createLauncher(category.id, subCategory.id, subCategory.name))
    }

}
