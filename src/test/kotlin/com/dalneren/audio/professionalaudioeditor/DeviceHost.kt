package com.dalneren.audio.professionalaudioeditor

import android.content.ComponentName
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Looper
import android.os.MessageQueue
import android.provider.ContactsContract
import com.dalneren.audio.professionalaudioeditor.audiorecorder.service.AudioRecorderService
import com.dalneren.devicehost.ContactsProvider
import com.dalneren.devicehost.MediaStoreProvider
import org.junit.rules.ExternalResource
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * The host's part under Robolectric: the media store and contacts stand-ins and the recorder service that the
 * activity binds and starts (each startService reaches it once the main thread is idle, as the
 * system delivers it) and the download service (DownloadHost); Koin, started by each test's
 * application, is stopped after it.
 */
class DeviceHost : ExternalResource() {
    private var delivery: MessageQueue.IdleHandler? = null
    private var downloads: DownloadHost? = null

    override fun before() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        Robolectric.setupContentProvider(ContactsProvider::class.java, ContactsContract.AUTHORITY)
        // the device's default ringtone, and a MediaPlayer that opens any sound (Robolectric's needs each one named)
        val ringtone = Uri.parse("file:///system/media/audio/ringtones/Ring.ogg")
        RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE, ringtone)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        val intent = Intent(app, AudioRecorderService::class.java)
        val service = Robolectric.setupService(AudioRecorderService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, AudioRecorderService::class.java), service.onBind(intent)
        )
        delivery = MessageQueue.IdleHandler {
            generateSequence { shadowOf(app).nextStartedService }.forEach { service.onStartCommand(it, 0, 0) }
            true
        }.also { Looper.getMainLooper().queue.addIdleHandler(it) }
        downloads = DownloadHost(app).also { Looper.getMainLooper().queue.addIdleHandler(it) }
        // -Dfreesound_base_url=... -Dfreesound_api_key=...: the app asks a replacement of the sound service
        listOf("freesound_base_url", "freesound_api_key").forEach { key ->
            System.getProperty(key)?.let { GlobalContext.get().setProperty(key, it) }
        }
    }

    override fun after() {
        delivery?.let { Looper.getMainLooper().queue.removeIdleHandler(it) }
        downloads?.let { Looper.getMainLooper().queue.removeIdleHandler(it) }
        stopKoin()
    }
}
