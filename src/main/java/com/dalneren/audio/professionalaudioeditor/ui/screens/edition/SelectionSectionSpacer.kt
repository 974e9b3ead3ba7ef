/*
 * Emits a spacer as a lazy-list item whose width and height both come from a shared Dp state.
 * Other code can resize the gap just by writing to that state.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

class SelectionSectionSpacer(
    private val selectionSectionHeightDp: MutableState<Dp>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Spacer(
            Modifier
                .size(selectionSectionHeightDp.value)
                .animateContentSize()
        )
    }
}
