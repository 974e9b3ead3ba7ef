/*
 * Holds three reusable composable icon lambdas: a folder drawable, the rounded Material Home
 * vector, and a pencil drawable drawn at 15 dp. Each is a mutable internal property, so code in
 * the module can read it or replace it. None takes parameters, so the same content renders
 * wherever it is placed.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.results

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.rounded.Home
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsAudioResultScreen {

    internal var lambda_1: @Composable () -> Unit = {
        androidx.compose.material3.Icon(
            painter = androidx.compose.ui.res.painterResource(id = com.dalneren.audio.professionalaudioeditor.R.drawable.ic_option_folder),
            contentDescription = "Output folder"
        )
    }

    internal var lambda_2: @Composable () -> Unit = {
        androidx.compose.material3.Icon(
            imageVector = androidx.compose.material.icons.Icons.Rounded.Home,
            contentDescription = "Home"
        )
    }

    /**
     * Only this icon sets an explicit size.
     */
    internal var lambda_3: @Composable () -> Unit = {
        // L'icona della matita per la modifica del nome
        androidx.compose.material3.Icon(
            painter = androidx.compose.ui.res.painterResource(id = com.dalneren.audio.professionalaudioeditor.R.drawable.ic_pencil),
            contentDescription = "Edit audio name",
            modifier = Modifier.size(15.dp) // Imposta una dimensione più piccola se necessario
        )
    }
}
