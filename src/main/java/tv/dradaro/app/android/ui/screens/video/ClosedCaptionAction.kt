package tv.dradaro.app.android.ui.screens.video

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Zero-argument callable bound to a VideoPresenter. Invoking it calls onClosedCaptionClicked on
 * that receiver.
 */
class ClosedCaptionAction(receiver: VideoPresenter) : FunctionReference(0, receiver), Function0<Unit> {
    override fun getName() = "onClosedCaptionClicked"

    override fun getSignature() = "onClosedCaptionClicked()V"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(VideoPresenter::class.java)

    /**
     * The cast holds because the constructor only accepts a VideoPresenter receiver.
     */
    override fun invoke() { (receiver as VideoPresenter).onClosedCaptionClicked() }
}
