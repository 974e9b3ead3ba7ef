package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.cutter

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

import kotlinx.coroutines.CoroutineScope

/**
 * Lambda suspendida que oculta la hoja de un modal.
 *
 * @param sheetState Estado de la hoja a ocultar.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class CutterScreenCutterClosure7x1x1x1x1(
    private val sheetState: SheetState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sheetState.hide()
    }
}
