/*
 * Supplies the lazy list key for each contact row as the contact's id, ignoring the index.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import com.dalneren.audio.professionalaudioeditor.data.ringtone.Contact

object RingtoneMakerScreenRingtoneMakerScreenClosure2x3x1x2x2 : (Int, Contact) -> Any {
    override fun invoke(index: Int, contact: Contact): Any = contact.id
}
