/*
 * Singleton function object that builds a new WaveformViewNew from the given context each time it
 * is called.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.recorder

import android.content.Context
import com.dalneren.audio.professionalaudioeditor.audiorecorder.widget.WaveformViewNew

private object WaveformViewFactory : (Context) -> WaveformViewNew {

    override fun invoke(ctx: Context): WaveformViewNew {
        return WaveformViewNew(ctx)
    }

}
