/*
 * Turns a list index into a content type by passing the item at that index to contentType; the
 * index must lie within items.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

class OnlineSoundsListComponentsSoundsListInvokeInlinedItemsDefaultClosure1x3(private val contentType: (Any?) -> Any?,
                        private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(itemIndex: Int): Any? {
        return contentType(items[itemIndex])
    }
}
