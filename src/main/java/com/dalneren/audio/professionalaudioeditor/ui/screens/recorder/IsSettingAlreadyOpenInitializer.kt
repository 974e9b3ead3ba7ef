/*
 * Initializer object: each call returns a new MutableState starting at false, never a shared one.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.recorder

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object IsSettingAlreadyOpenInitializer : () -> MutableState<Boolean> {
	override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
