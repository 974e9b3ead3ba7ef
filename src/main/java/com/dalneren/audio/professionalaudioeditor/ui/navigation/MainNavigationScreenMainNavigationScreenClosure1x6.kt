/*
 * Navigation argument setup giving its argument the String type, read later with getString from
 * the entry.
 */
package com.dalneren.audio.professionalaudioeditor.ui.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object MainNavigationScreenMainNavigationScreenClosure1x6 : (NavArgumentBuilder) -> Unit {
    override fun invoke(argument: NavArgumentBuilder) {
        argument.type = NavType.StringType
    }
}
