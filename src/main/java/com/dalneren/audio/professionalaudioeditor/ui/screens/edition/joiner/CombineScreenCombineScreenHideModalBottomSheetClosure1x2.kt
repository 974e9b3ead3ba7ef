/*
 * A completion handler for the hide job. It clears showBottomSheetAdvancedOptions only when the
 * sheet is no longer visible, so a hide that is interrupted and leaves the sheet showing keeps the
 * flag true. The cause is not inspected.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalMaterial3Api::class)
internal class CombineScreenCombineScreenHideModalBottomSheetClosure1x2(
    private val sheetState: SheetState,
    private val showBottomSheetAdvancedOptions: MutableState<Boolean>
) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        if (!sheetState.isVisible) {
            showBottomSheetAdvancedOptions.value = false
        }
    }
}
