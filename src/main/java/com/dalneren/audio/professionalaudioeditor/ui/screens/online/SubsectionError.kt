/*
 * Failure kinds: network, no results, or another error carrying a message.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

sealed class SubsectionError {

    data object Network : SubsectionError()

    data object NoResults : SubsectionError()

    data class Unknown(val message: String) : SubsectionError()

}
