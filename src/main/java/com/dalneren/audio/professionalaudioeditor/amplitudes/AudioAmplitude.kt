/*
 * Uses Amplituda to turn a Music item's file into a list of amplitudes on the IO dispatcher, and
 * lets callers clear the cache.
 */
package com.dalneren.audio.professionalaudioeditor.amplitudes

import android.content.Context
import com.dalneren.audio.professionalaudioeditor.data.Music
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import linc.com.amplituda.Amplituda
import linc.com.amplituda.Cache
import linc.com.amplituda.callback.AmplitudaErrorListener

class AudioAmplitude (private val context: Context){

    /**
     * Created on first use, so building this class does no Amplituda work.
     */
    private val amplituda by lazy { Amplituda(context) }

    // Cache mode 2: reuse previously processed amplitudes
    suspend fun getAmplitudes(audio: Music) = withContext(Dispatchers.IO) {
        // Processing runs on the IO dispatcher, and errors are only printed.
        amplituda.processAudio(audio.file, Cache.withParams(2))
            .get(AmplitudaErrorListener {it.printStackTrace()})
            .amplitudesAsList()
    }

    fun clearCache() {
        amplituda.clearCache()
    }

}
