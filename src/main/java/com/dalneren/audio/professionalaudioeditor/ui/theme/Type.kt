/*
 * Gives the app theme Material 3's default typography, unchanged.
 */
package com.dalneren.audio.professionalaudioeditor.ui.theme

import androidx.compose.material3.Typography

val typography: Typography = Typography()
