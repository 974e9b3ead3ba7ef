package com.dalneren.audio.audiorangeselector

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Look of an [AudioWaveform]: the brush of its bars, the bar width and the gap between bars.
 */
class Wave(
    val brush: Brush,
    val barWidth: Dp,
    val gap: Dp
)

object WaveDefaults {
    @Composable
    fun wave(
        brush: Brush = SolidColor(MaterialTheme.colorScheme.primary),
        barWidth: Dp = 2.dp,
        gap: Dp = 1.dp
    ): Wave = Wave(brush, barWidth, gap)
}

/**
 * Draws [amplitudes] as vertical bars centred on the middle line, scaled to the loudest one and
 * resampled to the bars that fit the width.
 */
@Composable
fun AudioWaveform(
    wave: Wave,
    amplitudes: List<Int>,
    modifier: Modifier = Modifier
) {
    Canvas(modifier = modifier.fillMaxSize()) {
        if (amplitudes.isEmpty()) return@Canvas
        val barWidth = wave.barWidth.toPx()
        val step = barWidth + wave.gap.toPx()
        val bars = (size.width / step).toInt().coerceIn(1, amplitudes.size)
        val maxAmplitude = amplitudes.max().coerceAtLeast(1).toFloat()
        val barStep = size.width / bars
        for (i in 0 until bars) {
            val amplitude = amplitudes[i * amplitudes.size / bars]
            val barHeight = (amplitude / maxAmplitude * size.height).coerceAtLeast(barWidth)
            drawRoundRect(
                brush = wave.brush,
                topLeft = Offset(i * barStep, (size.height - barHeight) / 2f),
                size = Size(barWidth, barHeight),
                cornerRadius = CornerRadius(barWidth / 2f)
            )
        }
    }
}
