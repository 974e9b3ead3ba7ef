/*
 * Builds the composable content of a full-width, 50 dp tall outlined button with a cut icon and a
 * bold label, tinted in the theme's primary colour over a 5%-alpha primary fill. The returned
 * lambda captures all four parameters and passes them unchanged to the click-handler factory. The
 * shared isFinishedCut state therefore reaches the click logic and is never read or written here.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCut
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.RingtoneMakerViewModel

/**
 * Returns the content as a lambda instead of emitting UI directly, so the caller chooses where it
 * is composed. Nothing is drawn and no handler is built until that lambda runs inside a
 * composition.
 */
internal fun CutRingtoneScreenCutRingtoneScreenClosure5x2x2(
    viewModel: RingtoneMakerViewModel,
    audio: Music,
    selectionType: Int?,
    isFinishedCut: MutableState<Boolean>
): @Composable () -> Unit = {
        OutlinedButton(
            onClick = CutRingtoneScreenCutRingtoneScreenClosure5x2x2x1(
                viewModel,
                audio,
                selectionType,
                isFinishedCut
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .height(50.dp),
            colors = ButtonDefaults.outlinedButtonColors(
                containerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.05f),
                contentColor = MaterialTheme.colorScheme.primary
            ),
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary)
        ) {
            // The icon is decorative and has a null content description, so the label text beside
            // it carries the button's meaning for accessibility.
            Icon(
                imageVector = Icons.Default.ContentCut,
                contentDescription = null,
                modifier = Modifier.size(20.dp)
            )
            // Keeps an 8 dp gap between the 20 dp icon and the label inside the button's row
            // content.
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = "COMING SOON",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold
            )
        }
    }
