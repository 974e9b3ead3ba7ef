package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import androidx.compose.runtime.Composable

/**
 * Estado de cargando de la lista de canciones.
 */
internal val ComposableSingletonsOnlineSoundsListComponentsKtClosure: @Composable () -> Unit = {
    LoadingList()
}
