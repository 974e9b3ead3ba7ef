/*
 * Builds the trailing play/pause icon for one contact row. The row's contact is compared by id
 * with the contact now playing. A match shows the pause drawable at full alpha, and any other row
 * shows the play drawable dimmed to 0.4 alpha.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.data.ringtone.Contact

internal fun RingtoneMakerScreenContactListItemClosure1x1x2(
    currentContactPlay: Contact?,
    contact: Contact
): @Composable () -> Unit = {
        val contactPlayingPainter = if (currentContactPlay?.id == contact.id)
            painterResource(R.drawable.ic_song_pause_dark) else painterResource(R.drawable.ic_song_play)
        val contactPlayingAlpha = if (currentContactPlay?.id == contact.id) 1f else 0.4f

        Icon(
            painter = contactPlayingPainter,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.primary.copy(
                alpha = contactPlayingAlpha
            )
        )
    }
