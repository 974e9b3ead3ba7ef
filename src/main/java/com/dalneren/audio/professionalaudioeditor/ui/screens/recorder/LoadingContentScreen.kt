/*
 * Draws a shimmering placeholder for the recorder screen while content loads: a zeroed time
 * readout, a lightly tinted band of ruler-like tick columns, and a faint circle near the bottom.
 * The shimmer modifier comes before the caller's modifier, so every child in the column animates
 * together.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.recorder

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.dalneren.audio.professionalaudioeditor.ui.components.CentralTimeText
import com.valentinilk.shimmer.shimmer

@Composable
fun LoadingContentScreen(
    modifier: Modifier
) = Column(modifier = Modifier.shimmer().then(modifier)) {
    CentralTimeText(
        modifier = Modifier.fillMaxWidth(),
        mills = 0L
    )
    Row(modifier = Modifier.fillMaxWidth().height(250.dp).background(MaterialTheme.colorScheme.primary.copy(alpha = 0.05f)), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
        val color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.3f)
        // Seven equal-weight columns share the band's width. Each holds three ticks and ends with
        // a 1 dp full-height line, so seven divider lines appear.
        repeat(8 - 1){
            Row(modifier = Modifier.fillMaxHeight().weight(1f).padding(vertical = 12.dp).padding(start = 12.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                Tick(color)
                Tick(color)
                Tick(color)
                Spacer(Modifier.fillMaxHeight().width(1.dp).background(color))
            }
        }
    }
    // The weighted spacer takes all the height left over, pushing the circle and the 24 dp gap to
    // the bottom of the column.
    Spacer(Modifier.weight(1f))
    Spacer(Modifier.size(80.dp).background(MaterialTheme.colorScheme.tertiary.copy(alpha = 0.2f), CircleShape).align(Alignment.CenterHorizontally))
    Spacer(Modifier.size(24.dp))
}

@Composable
fun Tick(color: Color) = Box(modifier = Modifier.fillMaxHeight(), contentAlignment = Alignment.TopStart) {
    // The same 1 by 5 dp mark is placed at the top and at the bottom of the full-height box, so
    // each tick shows as a pair of short marks.
    val modifier = Modifier.size(1.dp, 5.dp).background(color)
    Spacer(modifier.align(Alignment.TopCenter))
    Spacer(modifier.align(Alignment.BottomCenter))
}
