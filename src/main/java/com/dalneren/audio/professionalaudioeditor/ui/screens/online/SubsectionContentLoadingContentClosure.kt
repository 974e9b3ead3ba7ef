package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import androidx.compose.foundation.lazy.LazyListScope

internal object SubsectionContentLoadingContentClosure : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(count = 10, itemContent = `ComposableSingletons$SubsectionContentKt`.`lambda-2`)
    }
}
