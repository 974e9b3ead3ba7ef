/*
 * Lays out all SoundCategory values in a grid; tapping one requests navigation to a Category
 * section built from its tag.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import androidx.compose.runtime.Composable

@Composable
internal fun OnlineSoundsScreenMainContentClosure1x1(
    onNavigateToSection: (SoundSectionType) -> Unit
) {
    CategoryGrid(
        categories = SoundCategory.values(),
        onCategoryClick = { category ->
            onNavigateToSection(SoundSectionType.Category(category.tag))
        }
    )
}
