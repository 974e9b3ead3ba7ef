/*
 * Turns a list index into a key by passing the item at that index to key; the index must lie
 * within items.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

class OnlineSoundsListComponentsSoundsListInvokeInlinedItemsDefaultClosure1x2(private val key: (Any?) -> Any?,
                private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(itemIndex: Int): Any? {
        return key(items[itemIndex])
    }
}
