/*
 * Maps any item to null, ignoring its value; the return type allows only null.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

object OnlineSoundsListComponentsSoundsListInvokeInlinedItemsDefaultClosure1x1: (Any?) -> Nothing? {
    override fun invoke(
       item: Any?
    ): Nothing? {
        return null
    }
}
