/*
 * Renders one contact row of a lazy list. It looks up the contact and its cached ringtone data and
 * hands both to ContactListItem, along with a select callback and a play-toggle lambda. Rows share
 * ringtoneDataMap, currentContactDelegate and ringtoneJobDelegate. Each tap does these steps in
 * order: cancel the previous job, stop every other cached ringtone, refresh this contact's data if
 * needed, then play or stop it. It finally launches a follow-up coroutine.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import com.dalneren.audio.professionalaudioeditor.data.ringtone.Contact
import com.dalneren.audio.professionalaudioeditor.data.ringtone.RingtoneData
import com.dalneren.audio.professionalaudioeditor.data.ringtone.RingtoneType
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.RingtoneMakerViewModel
import com.dalneren.audio.professionalaudioeditor.util.RingtoneManagerHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference
import timber.log.Timber

@Composable
fun RingtoneMakerScreenRingtoneMakerScreenInvokeLambdaInlinedItemsIndexedDefaultClosure2x3x1x2x3(
    itemScope: LazyItemScope,
    index: Int,
    items: List<Contact>,
    ringtoneDataMap: SnapshotStateMap<Long, RingtoneData?>,
    currentContactDelegate: MutableState<Contact?>,
    viewModel: RingtoneMakerViewModel,
    onNavigateSelectAudio: (Int) -> Unit,
    context: Context,
    scope: CoroutineScope,
    ringtoneJobDelegate: MutableState<Job?>
) {
        // Throws IndexOutOfBoundsException when index is outside items.
        val contact = items[index]
        // animateItem needs LazyItemScope as its receiver, hence the with block.
        val modifier = with(itemScope) { Modifier.animateItem() }.fillMaxWidth()
        // Null when the map has no entry for this id or stores null for it.
        val ringtoneData = ringtoneDataMap[contact.id]
        val isCurrentContact = currentContactDelegate.value
        
        ContactListItem(
            modifier,
            contact,
            isCurrentContact,
            ringtoneData,
            RingtoneMakerScreenRingtoneMakerScreenClosure2x3x1x2x3x2(
                viewModel,
                contact,
                onNavigateSelectAudio
            ),
            { 
                // Toggles playback of this contact's ringtone and stops all others.
                ringtoneJobDelegate.value?.cancel()
                
                // Only the tapped contact's ringtone is left running; its state is just logged.
                ringtoneDataMap.keys.forEach { key ->
                    val ringtoneData = ringtoneDataMap[key]
                    if (key != contact.id) {
                        ringtoneData?.ringtone?.stop()
                    } else {
                        Timber.i("NÃO PAROU ${ringtoneData?.name}, ${ringtoneData?.ringtone?.isPlaying}")
                    }
                }
                
                // Wrapped so the launched block below shares this holder and sees a refreshed
                // value.
                val currentRingtoneData = AtomicReference<RingtoneData?>(ringtoneDataMap[contact.id])
                Timber.i("NÃO PAROU 2 ${currentRingtoneData.get()?.name}, ${currentRingtoneData.get()?.ringtone?.isPlaying}")
                Timber.i("NÃO PAROU 3 ${currentRingtoneData.get()?.uri} != ${contact.ringtoneUri} = ${currentRingtoneData.get()?.uri != contact.ringtoneUri}")
                Timber.i("NÃO PAROU 4 ${currentRingtoneData.get()?.type}")
                
                // Refreshes when the type is not DEFAULT and either no data is cached, or the
                // cached uri differs from contact.ringtoneUri while not playing. With no entry the
                // type is null, so the first tap always fetches.
                if (currentRingtoneData.get()?.type != RingtoneType.DEFAULT && (currentRingtoneData.get() == null || (currentRingtoneData.get()?.uri != contact.ringtoneUri && !currentRingtoneData.get()!!.ringtone!!.isPlaying))) {
                    currentRingtoneData.set(RingtoneManagerHelper.getRingtoneData(context, contact.ringtoneUri))
                    Timber.i("NÃO PAROU 4.5 = atualizado")
                    // Writing back to the snapshot map lets this row and later taps see the new
                    // data.
                    ringtoneDataMap[contact.id] = currentRingtoneData.get()
                }
                
                val shouldPlay = AtomicReference<Boolean?>(false)
                Timber.i("NÃO PAROU 5 = ${ringtoneDataMap.values.find { d -> d?.ringtone?.isPlaying == true }?.uri}")
                Timber.i("NÃO PAROU 6 = ${currentRingtoneData.get()?.ringtone?.isPlaying == true}")
                // Plays only when this ringtone is not playing and no contact is current. For
                // example, with A current, tapping B stops A in the loop above, stops B and clears
                // current, so a second tap starts B.
                if (currentRingtoneData.get()?.ringtone?.isPlaying != true && currentContactDelegate.value == null) {
                    shouldPlay.set(true)
                }
                
                if (shouldPlay.get() == true) {
                    currentRingtoneData.get()?.ringtone?.play()
                    currentContactDelegate.value = contact
                    Timber.d("ALGUM TOCANDO = SIM")
                } else {
                    // Clearing the current contact lets the next tap on any row start playback.
                    currentRingtoneData.get()?.ringtone?.stop()
                    currentContactDelegate.value = null
                    Timber.i("NÃO PAROU 7 = ${currentRingtoneData.get()?.ringtone?.isPlaying == true}")
                }
                
                // Stored so the next toggle cancels this job before anything else.
                ringtoneJobDelegate.value = scope.launch(
                    block = RingtoneMakerScreenRingtoneMakerScreenClosure2x3x1x2x3x3x3(
                        shouldPlay,
                        currentRingtoneData,
                        currentContactDelegate
                    )
                )
            }
        )
}
