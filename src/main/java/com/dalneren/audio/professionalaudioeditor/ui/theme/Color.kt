/*
 * Defines the app's palette as Compose colors built from 32-bit ARGB literals, where the top byte
 * is alpha and the rest is red, green and blue. Theme.kt maps seven of these into the light color
 * scheme. Some names share a value: Yellow and Ringtone are equal, and AdDarkBackground is the
 * same opaque white as White.
 */
package com.dalneren.audio.professionalaudioeditor.ui.theme

import androidx.compose.ui.graphics.Color

val Blue: Color = Color(0xFF0750F3)

val Purple: Color = Color(0xFFAD00FF)

val StrongPurple: Color = Color(0xFF7000FF)

val StrongBlue: Color = Color(0xFF0019FB)

val SunBlue: Color = Color(0xFF029FC1)

val MegaPurpleDark: Color = Color(0xFF282E34)

val White: Color = Color(0xFFFFFFFF)

val WhenGreen: Color = Color(0xFF00997D)

val BlueWhen: Color = Color(0xFF273357)

val BlueSky: Color = Color(0xFFF7FAFF)

val WhiteFuzz: Color = Color(0xFFF1F8FF)

val TimelineColor: Color = Color(0xFFECEDF0)

val TimelineBackgroundColor: Color = Color(0xFFF7F8FB)

val Yellow: Color = Color(0xFFFAB300)

val WhatsApp: Color = Color(0xFF25D366)

val Telegram: Color = Color(0xFF229ED9)

val Others: Color = Color(0xFFF70056)

val Ringtone: Color = Color(0xFFFAB300)

val AdAttribution: Color = Color(0xFFFCBD00)

val AdDarkBackground: Color = Color(0xFFFFFFFF)

val AdButton: Color = Color(0xFF4285F4)

val AdLightBackground: Color = Color(0xFFE7E7E7)

val CompressLevelSmall: Color = Color(0xFF00CA52)

val RedPink: Color = Color(0xFFFF003B)

val DarkWhite: Color = Color(0xFFEAEAEA)

val YELLOW_A700: Color = Color(0xFFFFD600)

/**
 * The alpha byte 0x80 is 128 out of 255, so this grey is about half opaque, while the other colors
 * here use 0xFF and are fully opaque.
 */
val GREY_100_75: Color = Color(0x80F5F5F5)

val GREY_100: Color = Color(0xFFF5F5F5)

val GREY_500: Color = Color(0xFF9E9E9E)

val GREY_700: Color = Color(0xFF616161)
