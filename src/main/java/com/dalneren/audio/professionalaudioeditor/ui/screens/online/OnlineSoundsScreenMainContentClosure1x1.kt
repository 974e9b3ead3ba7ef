package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class OnlineSoundsScreenMainContentClosure1x1(
    private val onNavigateToSection: (SoundSectionType) -> Unit
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        CategoryGrid(
            categories = SoundCategory.values(),
            onCategoryClick = { category ->
                onNavigateToSection(SoundSectionType.Category(category.tag))
            }
        )
    }

}
