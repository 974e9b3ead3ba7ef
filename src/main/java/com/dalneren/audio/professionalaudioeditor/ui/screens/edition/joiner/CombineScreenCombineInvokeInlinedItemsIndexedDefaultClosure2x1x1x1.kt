/*
 * Turns an (index, item) key function into an index-only one by looking up the item at that index
 * first.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

class CombineScreenCombineInvokeInlinedItemsIndexedDefaultClosure2x1x1x1(
    private val key: Function2<Int, Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key.invoke(index, items[index])
    }
}
