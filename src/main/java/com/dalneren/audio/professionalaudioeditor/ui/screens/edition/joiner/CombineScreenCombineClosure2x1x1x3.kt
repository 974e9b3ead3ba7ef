package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

internal class CombineScreenCombineClosure2x1x1x3(
    private val saveButtonHeightDp: MutableState<Dp>
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // Leaves room at the end of the list for the save button
        val size =
            Modifier.Companion.size(saveButtonHeightDp.value)
        val animateContentSize =
            size.animateContentSize()
        Spacer(animateContentSize)
    }
}
