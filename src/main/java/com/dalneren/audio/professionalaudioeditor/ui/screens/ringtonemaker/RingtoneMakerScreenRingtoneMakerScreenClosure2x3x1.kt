/*
 * Fills a LazyColumn for the ringtone maker screen from contacts grouped under a key such as a
 * letter. When groups exist it adds one top item, then for each group a header row followed by
 * that group's contact rows, then one closing item. If there are no groups it adds a single fixed
 * item instead. Contact rows share ringtoneDataMap, currentContact, ringtoneJob and the coroutine
 * scope, so every row reads and changes the same playback state.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.unit.Dp
import com.dalneren.audio.professionalaudioeditor.data.ringtone.Contact
import com.dalneren.audio.professionalaudioeditor.data.ringtone.RingtoneData
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.RingtoneMakerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class RingtoneMakerScreenRingtoneMakerScreenClosure2x3x1(
    private val contactsState: State<Map<String?, List<Contact>>?>,
    private val defaultName: String,
    private val context: Context,
    private val onNavigateSelectAudio: (Int) -> Unit,
    private val viewModel: RingtoneMakerViewModel,
    private val settingPermissionRingtone: MutableIntState,
    private val allRingtoneName: State<String>,
    private val ringtoneDataMap: SnapshotStateMap<Long, RingtoneData?>,
    private val currentContact: MutableState<Contact?>,
    private val scope: CoroutineScope,
    private val ringtoneJob: MutableState<Job?>,
    private val bannerHeightDp: MutableState<Dp>
) : Function1<LazyListScope, Unit> {
    override fun invoke(LazyColumn: LazyListScope): Unit {
        val contactsByLetter: Map<String?, List<Contact>>? = contactsState.value
        // A null map and an empty map both take the fallback branch, so the header and closing
        // items never appear without at least one group.
        if (contactsByLetter != null && !contactsByLetter.isEmpty()) {
            LazyColumn.item(null, null) {
                RingtoneMakerScreenRingtoneMakerScreenClosure2x3x1x1(
                    this,
                    defaultName,
                    context,
                    onNavigateSelectAudio,
                    viewModel,
                    settingPermissionRingtone,
                    allRingtoneName
                )
            }
            // The state is read and null-checked a second time before the loop; groups are emitted
            // in the map's own iteration order.
            val contactsByLetter2: Map<String?, List<Contact>>? = contactsState.value
            if (contactsByLetter2 != null) {
                // Each group adds 1 + n items to the list, so two groups of 3 and 5 contacts give
                // 10 items between the top and closing items.
                for ((letter, letterContacts) in contactsByLetter2) {
                    LazyColumn.item(null, null) {
                        RingtoneMakerScreenRingtoneMakerScreenClosure2x3x1x2x1(this, letter)
                    }
                    // The key lambda takes an index and a contact, so it is wrapped with this
                    // group's list to fit the index-only key that items expects; the null branch
                    // cannot be taken because the value assigned here is not null.
                    val key: ((Int, Contact) -> Any)? = RingtoneMakerScreenRingtoneMakerScreenClosure2x3x1x2x2
                    val count: Int = letterContacts.size
                    val keyFn: ((Int) -> Any)? =
                        if (key != null) RingtoneMakerScreenRingtoneMakerScreenInvokeLambdaInlinedItemsIndexedDefaultClosure2x3x1x2x1(key, letterContacts) else null
                    // The key function, the content type function and the row lambda all receive
                    // this group's letterContacts, so each index points into the current group and
                    // not into the whole map.
                    LazyColumn.items(
                        count,
                        keyFn,
                        RingtoneMakerScreenRingtoneMakerScreenInvokeLambdaInlinedItemsIndexedDefaultClosure2x3x1x2x2(letterContacts)
                        ) { index ->
                            RingtoneMakerScreenRingtoneMakerScreenInvokeLambdaInlinedItemsIndexedDefaultClosure2x3x1x2x3(
                                this,
                                index,
                                letterContacts,
                                ringtoneDataMap,
                                currentContact,
                                viewModel,
                                onNavigateSelectAudio,
                                context,
                                scope,
                                ringtoneJob
                            )
                        }
                }
            }
            // The closing item gets bannerHeightDp, the same state that the layout callback
            // writes, so its size follows the measured banner.
            LazyColumn.item(null, null) {
                RingtoneMakerScreenRingtoneMakerScreenClosure2x3x1x3(this, bannerHeightDp)
            }
        } else {
            // This item's content comes from a shared precompiled lambda and captures none of this
            // class's state.
            LazyColumn.item(null, null, `ComposableSingletons$RingtoneMakerScreenKt`.lambda_1)
        }
    }
}
