package tv.dradaro.app.android

import android.app.Application
import tv.dradaro.app.android.ui.screens.base.BasePresenter

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Builds the object graph before any screen or service asks a presenter for it.
        BasePresenter.init(this)
    }

}
