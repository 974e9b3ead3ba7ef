/*
 * A no-argument callback object that, when invoked, hands its stored edition type to the
 * navigation function it was given.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import com.dalneren.audio.professionalaudioeditor.data.AppOptions

internal class NavigateEditClick(
    private val onNavigateEdit: (AppOptions) -> Unit,
    private val editionType: AppOptions,
) : Function0<Unit> {
    override fun invoke() = onNavigateEdit(editionType)
}
