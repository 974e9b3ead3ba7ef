/*
 * Adapts an (index, item) key function to index-only form by looking up items[index].
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

class ItemsIndexedKey<T>(
    private val key: (Int, T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(index, items[index])
}
