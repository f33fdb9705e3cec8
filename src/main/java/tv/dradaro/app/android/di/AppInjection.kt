/*
 * Creates the app's shared services in declaration order as the instance is constructed: one
 * Moshi, then the video source chooser, the bucket that stores data through SharedPreferences, and
 * the helpers for passwords, the video bar and support. Callers reach them through the Injection
 * interface.
 */
package tv.dradaro.app.android.di

import android.app.Application
import com.garmevex.libs.omegatypes.Image
import com.garmevex.libs.omegatypes.Text
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Date
import tv.dradaro.app.android.data.app.AppBucket
import tv.dradaro.app.android.data.app.AppVideoSourceChooser
import tv.dradaro.app.android.data.quality_chooser.ClosestQualityChooser
import tv.dradaro.app.android.data.remote.TimeProvider
import tv.dradaro.app.android.data.remote.adapter.AssignmentDetailValueAdapter
import tv.dradaro.app.android.data.remote.adapter.ImageAdapter
import tv.dradaro.app.android.data.remote.adapter.SkipFieldAdapter
import tv.dradaro.app.android.data.remote.adapter.TextAdapter
import tv.dradaro.app.android.data.repository.Bucket
import tv.dradaro.app.android.data.user_support.UserHelpCenter
import tv.dradaro.app.android.storage.SharedPreferencesAppStorage
import tv.dradaro.app.android.tools.PasswordChecker
import tv.dradaro.app.android.tools.VideoBarManager

/**
 * Builds the whole object graph once, for the application's lifetime.
 */
class AppInjection(application: Application) : Injection {

    /**
     * Declared first because the bucket and its storage are both built with it.
     */
    private val moshi = createMoshi()

    /**
     * bucket is declared below and needs this chooser, so the chooser gets a lazy that reads
     * bucket on first use. If it were read during construction, bucket would still be unassigned.
     */
    override val videoSourceChooser = AppVideoSourceChooser(lazy { bucket }, ClosestQualityChooser())

    override val bucket: Bucket = AppBucket(application, SharedPreferencesAppStorage(application, moshi), moshi, videoSourceChooser, TimeProvider())

    override val passwordChecker = PasswordChecker(application)

    override val videoBarManager = VideoBarManager(application)

    override val helpCenter = UserHelpCenter(application)

    /**
     * A companion function, so a Moshi with the same adapters can be built without an
     * AppInjection.
     */
    companion object {
        // The generated adapters are found by name; these cover the app's own types.
        fun createMoshi(): Moshi = Moshi.Builder()
            .add(Text::class.java, TextAdapter())
            .add(Image::class.java, ImageAdapter())
            .add(Date::class.java, Rfc3339DateJsonAdapter())
            .add(SkipFieldAdapter())
            .add(AssignmentDetailValueAdapter())
            .build()
    }
}
