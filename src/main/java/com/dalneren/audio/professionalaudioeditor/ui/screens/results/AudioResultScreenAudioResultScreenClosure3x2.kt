/*
 * Runs as a suspend block given a coroutine scope, which it never uses: it waits, reads the shared
 * audio state once, and only when that is still null shows a short toast and calls the back
 * callback.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.results

import android.widget.Toast
import androidx.compose.runtime.State
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.data.Music
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Goes back when the processed audio is still missing after a short wait
internal class AudioResultScreenAudioResultScreenClosure3x2(
    private val context: android.content.Context,
    private val onBack: () -> Unit,
    private val audioResult: State<Music?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A 2,000 ms pause; if the result arrives within it, no toast is shown and no navigation
        // happens.
        delay(2_000)
        if (audioResult.value == null) {
            Toast.makeText(
                context,
                context.getString(R.string.unable_to_find_processed_audio),
                Toast.LENGTH_SHORT
            ).show()
            onBack()
        }
    }
}
