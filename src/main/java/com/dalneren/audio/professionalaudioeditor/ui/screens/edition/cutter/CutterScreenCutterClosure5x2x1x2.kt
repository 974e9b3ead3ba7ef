package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.cutter

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Clase para mostrar el texto del botón de corte.
 *
 * @param cutButtonText Texto del botón de corte.
 */
internal fun CutterScreenCutterClosure5x2x1x2(
    cutButtonText: String
): @Composable (RowScope) -> Unit = { rowScope: RowScope ->
        Text(text = cutButtonText)
    }
