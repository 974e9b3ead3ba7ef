/*
 * Returns null for every index but reads items[index] first, so a bad index throws.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

class ItemsIndexedContentType(
    private val items: List<*>
) : (Int) -> Any? {
    // All items share the default (null) content type
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
