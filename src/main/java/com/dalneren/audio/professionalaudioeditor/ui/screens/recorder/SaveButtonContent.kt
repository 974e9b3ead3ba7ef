/*
 * Shows a full-width save button whose click launches a coroutine in the supplied scope. If the
 * recording isn't yet ready to save, it first marks the view model as loading, calls stopRecording
 * with the context and waits one second. It then asks the view model to save the file at the
 * current output path.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.recorder

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalneren.audio.professionalaudioeditor.data.ResponseState
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
internal fun AnimatedVisibilityScope.SaveButtonContent(
    scope: CoroutineScope,
    isReadySave: Boolean,
    viewModel: AppViewModel,
    outputFilePath: MutableState<String?>,
    context: Context
) {
    Button(
        onClick = {
            scope.launch {
                // isReadySave is captured at composition, so a click uses that value and not a
                // later one.
                if (!isReadySave) {
                    viewModel.handleResponse(ResponseState.Loading)
                    stopRecording(context)
                    // Waits a fixed 1000 ms after stopRecording returns, before saving.
                    delay(1000)
                }
                // outputFilePath.value is read only here, after any wait, so the save uses the
                // path held at that moment.
                viewModel.saveRecording(outputFilePath.value)
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .padding(horizontal = 16.dp),
        content = ComposableSingletonsAudioRecorderScreenKt.lambda_5
    )
}
