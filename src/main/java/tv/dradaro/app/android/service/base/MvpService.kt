package tv.dradaro.app.android.service.base

import android.app.Service

import com.arellomobile.mvp.MvpDelegate

/**
 * A service that is its presenters' view: they are injected on create, attached while the service
 * runs and destroyed with it.
 */
abstract class MvpService : Service() {

    private val mvpDelegate = MvpDelegate<MvpService>(this)

    override fun onCreate() {
        super.onCreate()
        mvpDelegate.onCreate(null)
        mvpDelegate.onAttach()
    }

    override fun onDestroy() {
        mvpDelegate.onDetach()
        mvpDelegate.onDestroy()
        super.onDestroy()
    }
}
