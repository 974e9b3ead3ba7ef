/*
 * Each invoke returns a fresh observable string state that starts at "ad_removal".
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.offers

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object OffersScreenOffersScreenSelectedPainClosure : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("ad_removal")
}
