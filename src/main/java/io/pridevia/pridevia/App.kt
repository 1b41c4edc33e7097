package io.pridevia.pridevia

import android.app.Application
import io.pridevia.pridevia.presentation.utils.LogHelper

/**
 * The application: starts the file logger before any screen logs (XLog throws when used
 * uninitialised) and keeps the context that the settings and the network layer read.
 */
class App : Application() {

    companion object {
        lateinit var instance: App
            private set
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        LogHelper.initLogger(this)
    }
}
