/*
 * A no-argument callback that opens the advanced options bottom sheet by setting its shared
 * visibility flag.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import androidx.compose.runtime.MutableState

class CombineScreenCombineScreenClosure4x2x1(
    private val showBottomSheetAdvancedOptions: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showBottomSheetAdvancedOptions.value = true
    }
}
