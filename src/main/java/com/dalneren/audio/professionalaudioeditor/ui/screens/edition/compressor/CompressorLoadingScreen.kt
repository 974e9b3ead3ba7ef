/*
 * Draws a skeleton placeholder for a compressor editing screen while content loads. It shows a
 * tinted header band with two squares and a bar, then a short pill label, a row of four pill
 * chips, and a wide pill at the bottom. All shapes share one translucent tertiary colour. The
 * shimmer modifier on the root column animates every placeholder at once.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valentinilk.shimmer.shimmer

@Composable
fun CompressorLoadingScreen(
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes after fillMaxSize, so it can add padding or other effects but
    // cannot undo the full-size fill. Shimmer is last in the chain, so its sweep covers every
    // child below.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .then(modifier)
            .shimmer(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Shapes use 20% alpha while the header band uses 10%, so the placeholders stand out
        // against the band.
        val shimmerColor = MaterialTheme.colorScheme.tertiary.copy(.2f)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.tertiary.copy(.1f)),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .size(50.dp)
                        .background(shimmerColor, RoundedCornerShape(5.dp))
                )
                Spacer(modifier = Modifier.size(12.dp))
                // The weight takes whatever width is left in the row. On a 360dp screen that is
                // 360 − 32 padding − 50 − 12 − 12 − 38 = 216dp.
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                        .height(4.dp)
                        .background(shimmerColor)
                )
                Spacer(modifier = Modifier.size(12.dp))
                Box(
                    modifier = Modifier
                        .size(38.dp)
                        .background(shimmerColor, RoundedCornerShape(5.dp))
                )
            }
        }
        Spacer(modifier = Modifier.size(16.dp))
        // Padding comes before size, so the 100×16dp pill sits inset by 16dp.
        // RoundedCornerShape(100) means 100% corners, which gives a full pill.
        Spacer(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .size(width = 100.dp, height = 16.dp)
                .background(shimmerColor, RoundedCornerShape(100))
        )
        Spacer(modifier = Modifier.size(8.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // SpaceBetween spreads the chips evenly. At 328dp of inner width, four 70dp chips
            // leave 48dp, which is 16dp per gap.
            repeat(4) {
                Spacer(
                    modifier = Modifier
                        .size(width = 70.dp, height = 38.dp)
                        .background(shimmerColor, RoundedCornerShape(100))
                )
            }
        }
        // fillMaxSize claims the column's remaining height, so the inner pill can be pinned to the
        // bottom edge.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp)
        ) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(48.dp)
                    .background(shimmerColor, RoundedCornerShape(100))
            )
        }
    }
}
