/*
 * Turns a list index into the key that the given key function returns for the item at that index.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

class AudioSelectionPanelAudioTrackSelectionInvokeInlinedItemsDefaultClosure1x1x3x1x1x2(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
