/*
 * Click handler for a contact row that stores the contact in the view model and then navigates to
 * audio selection with argument 0.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import com.dalneren.audio.professionalaudioeditor.data.ringtone.Contact
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.RingtoneMakerViewModel

class RingtoneMakerScreenRingtoneMakerScreenClosure2x3x1x2x3x2(
    private val viewModel: RingtoneMakerViewModel,
    private val contact: Contact,
    private val onNavigateSelectAudio: (Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        // The contact is stored before navigating, so it is already set when navigation starts.
        viewModel.setContactToRingtone(contact)
        onNavigateSelectAudio(0)
    }
}
