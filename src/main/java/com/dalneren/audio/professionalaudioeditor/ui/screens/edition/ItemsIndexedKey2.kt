/*
 * Turns an (index, item) key into an index-only key by reading items[index].
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

class ItemsIndexedKey2<T>(
    private val key: (Int, T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(index, items[index])
}
