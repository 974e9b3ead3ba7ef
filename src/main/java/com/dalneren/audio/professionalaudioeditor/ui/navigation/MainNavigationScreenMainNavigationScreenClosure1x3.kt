/*
 * Navigation argument setup that types its argument as an Int, matching a getInt read on the
 * destination.
 */
package com.dalneren.audio.professionalaudioeditor.ui.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object MainNavigationScreenMainNavigationScreenClosure1x3 : (NavArgumentBuilder) -> Unit {
    override fun invoke(argument: NavArgumentBuilder) {
        argument.type = NavType.IntType
    }
}
