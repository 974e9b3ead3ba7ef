/*
 * Commits the temporary option edits into joinAdvancedOptions, converting the fractional slider
 * value to an integer, and then closes the sheet through the supplied callback.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import com.dalneren.audio.professionalaudioeditor.data.join.JoinAdvancedOptions

internal class CombineScreenCombineScreenClosure7x1x3x1x1(
    private val hideModalBottomSheet: () -> Unit,
    private val tempJoinAdvancedOptions: MutableState<JoinAdvancedOptions>,
    private val sliderFadeDuration: MutableFloatState,
    private val joinAdvancedOptions: MutableState<JoinAdvancedOptions>
) : () -> Unit {

    override fun invoke() {
        // Keeps the selected transition and stores the slider position scaled by 10.
        val options = tempJoinAdvancedOptions.value
        // For example, a slider value of 0.45 gives 4.5, which toInt truncates to 4, and 1.0 gives
        // 10.
        joinAdvancedOptions.value = options.copy(options.transition, (sliderFadeDuration.floatValue * 10).toInt())
        // Hiding runs after the assignment, so the committed options are already set when the
        // sheet closes.
        hideModalBottomSheet()
    }
}
