package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.dalneren.audio.professionalaudioeditor.util.TimeUtils

/**
 * Questa funzione del componente composable visualizza il tempo indicato da mills,
 * diviso in due parti separate da ":"; le parti uguali a "00" vengono attenuate.
 */
@Composable
fun CentralTimeText(
    modifier: Modifier = Modifier,
    mills: Long,
    fontSize: TextUnit = 60.sp
) {
    // Ottiene il tempo in formato String, già formattato da TimeUtils
    val timeString = TimeUtils.formatTimeIntervalHourMinSec2(mills)!!
    // Usiamo split per ottenere le due parti: (hours, minutes)
    val parts = timeString.split(":")

    // Estrai le parti in modo sicuro: Note usa il tertiary theme color
    val colorHour : Color = MaterialTheme.colorScheme.tertiary
    val hours = parts.getOrNull(0) ?: "00"
    val minutes = parts.getOrNull(1) ?: "00"

    Text(
        // AnnotatedString.Builder permette di dare a ogni parte del testo un colore diverso
        text = buildAnnotatedString {
            // Usa colore ridotto se il valore è zero
            val hoursColor = colorHour.copy(if (hours == "00") 0.5f else 1f)

            // ORE (peso Black)
            withStyle(
                style = SpanStyle(
                    color = hoursColor,
                    fontSize = fontSize,
                    fontWeight = FontWeight.Black
                )
            ) {
                append(hours)
            }

            // : di separazione (stesso colore delle ore)
            withStyle(
                style = SpanStyle(
                    color = hoursColor,
                    fontSize = fontSize,
                    fontWeight = FontWeight.Black
                )
            ) {
                append(":")
            }

            // MINUTI (peso Black)
            withStyle(
                style = SpanStyle(
                    color = colorHour.copy(if (minutes == "00") 0.5f else 1f),
                    fontSize = fontSize,
                    fontWeight = FontWeight.Black
                )
            ) {
                append(minutes)
            }
        },
        modifier = Modifier.then(modifier),
        textAlign = TextAlign.Center,
        lineHeight = fontSize // L'altezza di riga segue la dimensione del testo
    )
}
