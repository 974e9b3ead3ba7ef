package com.dalneren.audio.professionalaudioeditor

import android.content.ComponentName
import android.content.Intent
import com.dalneren.audio.professionalaudioeditor.audiorecorder.service.AudioRecorderService
import com.dalneren.devicehost.MediaStoreProvider
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The host's part under Robolectric: the media store stand-in and the recorder service that the
 * activity binds; Koin, started by each test's application, is stopped after it.
 */
class DeviceHost : ExternalResource() {
    override fun before() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        val intent = Intent(app, AudioRecorderService::class.java)
        val service = Robolectric.setupService(AudioRecorderService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, AudioRecorderService::class.java), service.onBind(intent)
        )
    }

    override fun after() {
        stopKoin()
    }
}
