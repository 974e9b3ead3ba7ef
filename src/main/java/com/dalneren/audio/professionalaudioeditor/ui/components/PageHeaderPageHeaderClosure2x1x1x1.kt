package com.dalneren.audio.professionalaudioeditor.ui.components

import com.dalneren.audio.professionalaudioeditor.data.Pages

// Item key for a page tab
internal object PageHeaderPageHeaderClosure2x1x1x1 : (Int, Pages) -> Any {
    override fun invoke(index: Int, key: Pages): Any {
        return key.nameIdRes
    }
}
