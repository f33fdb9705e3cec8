/*
 * Marker annotation for classes, kept at runtime so reflection can find it on a class.
 */
package tv.dradaro.app.android.ui.screens.base

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class PhoneFullScreen
