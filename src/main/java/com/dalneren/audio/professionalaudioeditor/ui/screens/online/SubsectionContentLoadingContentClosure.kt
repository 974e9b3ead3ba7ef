/*
 * Object form of a lambda that fills a lazy list scope with loading placeholder items by calling
 * LoadingItems on it.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import androidx.compose.foundation.lazy.LazyListScope

internal object SubsectionContentLoadingContentClosure : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.LoadingItems()
    }
}
