/*
 * Reads items[index] so an out-of-range index throws, then returns null for every index.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

class ItemsIndexedContentType2(
    private val items: List<*>
) : (Int) -> Any? {
    // All items share the default (null) content type
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
