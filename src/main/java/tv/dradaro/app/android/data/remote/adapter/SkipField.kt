/*
 * Moshi qualifier for properties whose values the SkipFieldAdapter handlers replace with null.
 */
package tv.dradaro.app.android.data.remote.adapter

import com.squareup.moshi.JsonQualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class SkipField
