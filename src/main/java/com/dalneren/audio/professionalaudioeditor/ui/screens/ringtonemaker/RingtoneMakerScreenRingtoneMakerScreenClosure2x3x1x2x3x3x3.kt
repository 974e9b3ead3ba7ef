/*
 * Coroutine body that waits until a ringtone stops playing and then clears the current contact. It
 * reads and updates a playing flag and a ringtone holder kept in atomic references.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import androidx.compose.runtime.MutableState
import com.dalneren.audio.professionalaudioeditor.data.ringtone.Contact
import com.dalneren.audio.professionalaudioeditor.data.ringtone.RingtoneData
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Polls every 300 ms while the ringtone plays, then clears the current contact.
class RingtoneMakerScreenRingtoneMakerScreenClosure2x3x1x2x3x3x3(
    private val isRingtonePlaying: AtomicReference<Boolean?>,
    private val ringtoneData: AtomicReference<RingtoneData?>,
    private val currentContact: MutableState<Contact?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null or false flag counts as not playing, so the contact is cleared at once without
        // any polling.
        if (isRingtonePlaying.get() != true) {
            currentContact.value = null
            return
        }
        // delay suspends cancellably, so cancelling the coroutine ends the loop and leaves the
        // contact unchanged.
        while (true) {
            delay(300)
            // A missing RingtoneData or ringtone gives false here, so the loop clears the contact
            // and ends in this pass.
            isRingtonePlaying.set(ringtoneData.get()?.ringtone?.isPlaying == true)
            if (isRingtonePlaying.get() != true) {
                currentContact.value = null
                break
            }
        }
    }
}
