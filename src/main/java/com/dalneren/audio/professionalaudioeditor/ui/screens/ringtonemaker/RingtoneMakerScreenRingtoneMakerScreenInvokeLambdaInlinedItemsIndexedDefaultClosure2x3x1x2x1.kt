/*
 * Turns an index-and-contact key function into an index-only one by passing items[i]; an
 * out-of-range index throws.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import com.dalneren.audio.professionalaudioeditor.data.ringtone.Contact

class RingtoneMakerScreenRingtoneMakerScreenInvokeLambdaInlinedItemsIndexedDefaultClosure2x3x1x2x1(
    private val key: (Int, Contact) -> Any,
    private val items: List<Contact>
) : (Int) -> Any {
    /**
     * Called with list indices, so i must lie within items.
     */
    override fun invoke(i: Int): Any = key(i, items[i])
}
