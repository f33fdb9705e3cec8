package tv.dradaro.app.android.ui.screens.video

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Zero-argument callable bound to a VideoPresenter. Invoking it calls onOpenVideoSettings on that
 * receiver.
 */
class OpenVideoSettingsAction(receiver: VideoPresenter) : FunctionReference(0, receiver), Function0<Unit> {
    override fun getName() = "onOpenVideoSettings"

    /**
     * "()V" is the JVM descriptor for no parameters and a void return.
     */
    override fun getSignature() = "onOpenVideoSettings()V"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(VideoPresenter::class.java)

    override fun invoke() { (receiver as VideoPresenter).onOpenVideoSettings() }
}
