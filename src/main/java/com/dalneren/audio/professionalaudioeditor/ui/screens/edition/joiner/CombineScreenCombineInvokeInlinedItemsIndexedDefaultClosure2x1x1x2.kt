/*
 * Always returns null for any index. items[index] is still read, so an out-of-range index throws.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

class CombineScreenCombineInvokeInlinedItemsIndexedDefaultClosure2x1x1x2(private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
