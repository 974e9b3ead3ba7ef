package com.dalneren.audio.professionalaudioeditor

import android.media.MediaRecorder
import android.os.SystemClock
import com.dalneren.devicehost.Microphone
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder

/**
 * The host's MediaRecorder (robolectric.properties): Robolectric's own records nothing; this one hears the
 * [Microphone] stand-in, and at stop the time recorded, less the pauses, becomes the output file.
 */
@Implements(MediaRecorder::class)
class ShadowMicrophoneRecorder : ShadowMediaRecorder() {
    private var recorded = 0L
    private var since: Long? = null

    @Implementation
    override fun start() {
        super.start()
        resume()
    }

    @Implementation
    fun pause() {
        recorded += SystemClock.elapsedRealtime() - since!!
        since = null
    }

    @Implementation
    fun resume() {
        since = SystemClock.elapsedRealtime()
    }

    @Implementation
    fun getMaxAmplitude(): Int = Microphone.AMPLITUDE

    @Implementation
    override fun stop() {
        since?.let { pause() }
        super.stop()
        Microphone.record(outputPath, recorded)
    }
}
