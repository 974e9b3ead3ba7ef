/*
 * Wraps app content in a MaterialTheme that has a fixed light color scheme and the app typography.
 * Outside of edit mode it also makes the status bar transparent with dark icons. No dark scheme is
 * chosen here, so content always gets LightColorScheme.
 */
package com.dalneren.audio.professionalaudioeditor.ui.theme

import android.app.Activity
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/**
 * Roles not set here keep the lightColorScheme defaults; onSurface and onBackground share one dark
 * color.
 */
private val LightColorScheme: ColorScheme = lightColorScheme(
    primary = Blue,
    onPrimary = White,
    onPrimaryContainer = BlueSky,
    secondary = Purple,
    tertiary = BlueWhen,
    background = White,
    onBackground = MegaPurpleDark,
    onSurface = MegaPurpleDark,
    error = RedPink
)

@Composable
fun AudioEditorTheme(content: @Composable () -> Unit) {
    val view = LocalView.current
    // In edit mode, as in a layout preview, there is no real Activity window, so the window setup
    // is skipped.
    if (!view.isInEditMode) {
        // SideEffect runs after each successful composition, so the bar settings are applied again
        // on every recomposition of this theme.
        SideEffect {
            // This requires the view's context to be an Activity itself; any other context makes
            // the cast throw.
            val window = (view.context as Activity).window
            window.statusBarColor = Color.Transparent.toArgb()
            // Light-appearance status bars use dark icons, which stay readable over light content
            // that shows through the transparent bar.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = true
        }
    }
    MaterialTheme(
        colorScheme = LightColorScheme,
        typography = typography,
        content = content
    )
}
