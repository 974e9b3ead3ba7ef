/*
 * Draws one equalizer band as a fixed-width column, with the gain label on top, a vertical slider
 * in the middle and the band frequency below. The slider is controlled, so the caller must store
 * each onValueChange result and pass it back as value.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale

@Composable
fun EqualizerControl(
    value: Float,
    onValueChange: (Float) -> Unit,
    bandHz: Int,
    valueRange: ClosedFloatingPointRange<Float>
) {
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .width(68.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Uses two decimals in the default locale, so 3.5 shows as "3.50 Db", or "3,50 Db" where a
        // comma is the decimal separator.
        Text(
            "%.2f %s".format(
                Locale.getDefault(), value, "Db"
            ),
            modifier = Modifier.height(18.dp),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )

        // Height comes from the shared EqualizerComponentHeight, so every band's slider has the
        // same height.
        VerticalSlider(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .height(EqualizerComponentHeight)
                .width(48.dp),
            valueRange = valueRange
        )
        Text(
            "$bandHz Hz",
            modifier = Modifier.height(18.dp),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
