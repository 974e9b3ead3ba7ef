/*
 * Reports the number of AudioSelectionPage entries on each call, for use as a page-count provider.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import com.dalneren.audio.professionalaudioeditor.data.AudioSelectionPage

object PagerPageCount: () -> Int {
    override fun invoke(): Int {
        return AudioSelectionPage.entries.size
    }

}
