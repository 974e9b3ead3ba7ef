/*
 * Singleton function object that builds a new RecordingWaveformView from the supplied context on
 * every call.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.recorder

import android.content.Context
import com.dalneren.audio.professionalaudioeditor.audiorecorder.widget.RecordingWaveformView

private object RecordingWaveformViewFactory : (Context) -> RecordingWaveformView {

    override fun invoke(it: Context): RecordingWaveformView {
        return RecordingWaveformView(it)
    }
}
