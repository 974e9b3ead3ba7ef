package com.dalneren.audio.professionalaudioeditor

import android.app.Application
import com.dalneren.audio.professionalaudioeditor.di.appModule
import com.dalneren.audio.professionalaudioeditor.persistence.RequestPermissionManager
import com.dalneren.freesound.di.freesoundModule
import com.orhanobut.hawk.Hawk
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidFileProperties
import org.koin.core.context.startKoin
import timber.log.Timber

class AudioEditorApp : Application() {

    val appOpenAdManager = AppOpenAdManager()

    override fun onCreate() {
        super.onCreate()
        Hawk.init(this).build()
        Timber.plant(Timber.DebugTree())
        RequestPermissionManager.initializePreferences(this)
        startKoin {
            androidContext(this@AudioEditorApp)
            // freesound_api_key comes from assets/koin.properties
            androidFileProperties()
            modules(appModule, freesoundModule)
        }
    }

    /** Spaces full-screen ads apart; the app loads no app-open ad, so none is ever showing. */
    class AppOpenAdManager {
        fun isShowingAd(): Boolean = false

        companion object {
            private const val MIN_INTERVAL_BETWEEN_ADS_MS = 30_000L
            private var lastAdDisplayTime = 0L

            @JvmStatic
            fun cannotShowAdAfter(): Boolean =
                System.currentTimeMillis() - lastAdDisplayTime < MIN_INTERVAL_BETWEEN_ADS_MS

            @JvmStatic
            fun setLastAdDisplayTime(time: Long) {
                lastAdDisplayTime = time
            }
        }
    }

    companion object {
        const val longWaveformSampleCount = 400
    }
}
