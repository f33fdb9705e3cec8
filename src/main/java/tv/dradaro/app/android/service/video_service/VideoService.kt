/*
 * Runs video playback as an Android bound service whose logic lives in a presenter holding an
 * ExoPlayer and a cast player. Clients bind and receive a ControllerManager, which asks the
 * presenter to create or bind a Controller. The presenter drives the service back through the view
 * methods: showNotification moves the service into the foreground and listens for audio becoming
 * noisy, hideNotification undoes both, and setKeepDestroy binds the service to itself. Button
 * events from the audio control receiver are forwarded to the presenter from a coroutine.
 */
package tv.dradaro.app.android.service.video_service

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Binder
import android.os.IBinder
import android.util.Log

import androidx.core.content.ContextCompat

import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.cast.ExtendedCastPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.gms.cast.framework.CastContext
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter

import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

import tv.dradaro.app.android.USER_AGENT
import tv.dradaro.app.android.audio_control.AudioControlBroadcastReceiver
import tv.dradaro.app.android.entity.Notification
import tv.dradaro.app.android.entity.VideoGroup
import tv.dradaro.app.android.service.base.BaseService

class VideoService : BaseService(), VideoServiceView {

    companion object {
        fun createIntent(context: Context) = Intent(context, VideoService::class.java)
    }

    @InjectPresenter
    lateinit var presenter: VideoServicePresenter

    @ProvidePresenter
    internal fun providePresenter(): VideoServicePresenter {
        // the same selector is used by the player and handed to the presenter
        val trackSelector = DefaultTrackSelector()
        // The presenter receives this service, a local player built with the same track selector,
        // a data source factory using USER_AGENT, and a cast player on the shared CastContext.
        return VideoServicePresenter(
            this,
            SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build(),
            trackSelector,
            DefaultDataSourceFactory(this, USER_AGENT),
            ExtendedCastPlayer(CastContext.getSharedInstance(this))
        )
    }


    /**
     * Used only for the self-binding in setKeepDestroy. Clearing the reference on disconnect lets
     * a later setKeepDestroy(true) bind again.
     */
    inner class ServiceConnection : android.content.ServiceConnection {

        override fun onServiceDisconnected(name: ComponentName?) {
            this@VideoService.serviceConnection = null
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            Log.d(javaClass.simpleName, "onServiceConnected")
        }

    }

    @SuppressLint("StaticFieldLeak")
    private var serviceConnection: ServiceConnection? = null

    /**
     * This flag is true while the service runs in the foreground with its notification, and it
     * decides between startForeground and a plain notify.
     */
    private var showingNotification = false

    private val audioControlReceiver = AudioControlBroadcastReceiver()

    private val controllerManager = ControllerManager()

    /**
     * Looked up once on first use. The !! throws if the lookup returns null.
     */
    private val notificationManager: NotificationManager by lazy {
        ContextCompat.getSystemService(
            this,
            NotificationManager::class.java
        )!!
    }

    private val becomingNoisyReceiver = BecomingNoisyReceiver()

    override fun onCreate() {
        super.onCreate()
        registerReceiver(audioControlReceiver, IntentFilter(AudioControlBroadcastReceiver.ACTION))

        // Runs in the service scope on the main thread and ends when BaseService cancels its job.
        // Button values reach the presenter one at a time, in order.
        launch {
            audioControlReceiver.buttonChannel.consumeEach {
                presenter.onButtonClicked(it)
            }
        }

    }

    override fun showNotification(notification: Notification) {
        val androidNotification = notification.createAndroidNotification(this)
        // The first notification goes through startForeground; later ones replace it by id through
        // notify. For example, two calls with id 5 give one startForeground and one notify.
        if (!showingNotification) {
            startForeground(notification.id.toInt(), androidNotification)
            becomingNoisyReceiver.register()
            showingNotification = true
        } else {
            notificationManager.notify(notification.id.toInt(), androidNotification)
        }
    }

    override fun hideNotification() {
        // When no notification is shown this does nothing, so repeated calls are harmless.
        // stopForeground(true) also removes the notification.
        if (showingNotification) {
            stopForeground(true)
            becomingNoisyReceiver.unregister()
            showingNotification = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(audioControlReceiver)
        // The guarded unregister is skipped when hideNotification already removed the receiver.
        becomingNoisyReceiver.unregister()
    }


    override fun onBind(intent: Intent): IBinder? {
        // Every client receives the same ControllerManager instance.
        return controllerManager
    }

    override fun setKeepDestroy(keepEnabled: Boolean) {
        if (keepEnabled) {
            // A non-null serviceConnection marks an existing self-binding, so a second call with
            // true does nothing. While the binding exists, Android keeps the service alive after
            // other clients unbind.
            if (serviceConnection == null) {
                val connection = ServiceConnection()
                applicationContext.bindService(createIntent(applicationContext), connection, BIND_AUTO_CREATE)
                serviceConnection = connection
            }
        } else {
            serviceConnection?.let {
                // An IllegalArgumentException from unbindService is caught and printed, and the
                // reference is cleared either way.
                try {
                    applicationContext.unbindService(it)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
                serviceConnection = null
            }
        }
    }

    /**
     * Both methods pass straight to the presenter, so it must already be injected when a client
     * calls them.
     */
    inner class ControllerManager : Binder() {

        fun createAndBindController(videoGroup: VideoGroup): Controller {
            return presenter.createAndBindController(videoGroup)
        }

        fun bindController(controller: Controller): Boolean {
            return presenter.bindController(controller)
        }

    }

    /**
     * Asks the presenter to pause when audio output is about to become noisy, as when headphones
     * are unplugged. It is registered only while the notification is shown.
     */
    private inner class BecomingNoisyReceiver : BroadcastReceiver() {

        private val noisyIntentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        /**
         * Tracking registration lets register and unregister be called any number of times,
         * because Android throws when a receiver that is not registered is unregistered.
         */
        private var registered = false

        fun register() {
            if (!registered) {
                this@VideoService.registerReceiver(this, noisyIntentFilter)
                registered = true
            }
        }

        fun unregister() {
            if (registered) {
                this@VideoService.unregisterReceiver(this)
                registered = false
            }
        }

        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
                presenter.requestPauseNotification()
            }
        }

    }
}
