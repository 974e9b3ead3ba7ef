package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import com.dalneren.audio.professionalaudioeditor.data.AudioSelectionPage

object PagerPageCount: () -> Int {
    override fun invoke(): Int {
        return AudioSelectionPage.entries.size
    }

}
