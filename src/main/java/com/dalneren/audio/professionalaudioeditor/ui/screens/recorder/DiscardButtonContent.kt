/*
 * Draws a red-pink Discard text button inside a row, but only when the recording is ready to save.
 * Tapping it sets the shared discard-dialog flag through ShowDiscardDialogAction.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.recorder

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.ui.theme.RedPink

@Composable
private fun RowScope.DiscardButtonContent(
    isReadySave: Boolean,
    showDiscardDialog: MutableState<Boolean>
) {
    // When the recording is not ready, nothing is emitted, so the row gets no button or
    // placeholder.
    if (isReadySave) {
        // Keyed on the state object, so one action instance survives recompositions and is rebuilt
        // only if a different MutableState is passed in.
        val showDiscardDialogAction = remember(showDiscardDialog) {
            ShowDiscardDialogAction(
                showDiscardDialog = showDiscardDialog
            )
        }
        TextButton(
            onClick = showDiscardDialogAction,
            colors = ButtonDefaults.textButtonColors(
                contentColor = RedPink
            )
        ) {
            Text(text = stringResource(id = R.string.discard))
        }
    }
}
