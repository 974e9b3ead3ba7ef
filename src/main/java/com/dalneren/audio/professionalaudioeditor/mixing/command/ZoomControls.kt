/*
 * Supplies the zoom steps of the mixer timeline and the two buttons that walk through them. The
 * ZoomControls object holds a fixed ladder of levels and answers next, previous and limit queries.
 * The ZoomControls composable uses those answers to enable each button and to report the new level
 * through onZoomChange. The caller owns the zoom value and must pass the new level back in for the
 * buttons to advance.
 */
package com.dalneren.audio.professionalaudioeditor.mixing.command

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dalneren.audio.professionalaudioeditor.R

// Utilitário para fatores de zoom
object ZoomControls {
    // Passos de 0.05 de 0.05 até 4.0
    private val ZOOM_LEVELS = buildList {
        // The two ranges give 80 levels, 0.05 times 1 through 80, ending at 4.0; float
        // multiplication means some entries are only close to their decimal value.
        addAll((1..20).map { it * 0.05f })
        addAll((21..80).map { it * 0.05f })
    }

    fun getNextZoomLevel(currentZoom: Float): Float {
        // Takes the first level strictly above the input, so an off-ladder 1.03 goes to 1.05, and
        // any input at or beyond the top returns 4.0.
        val index = ZOOM_LEVELS.indexOfFirst { it > currentZoom }
        return if (index >= 0) ZOOM_LEVELS[index] else 4.0f
    }

    fun getPreviousZoomLevel(currentZoom: Float): Float {
        // Takes the last level strictly below the input, so 1.12 goes to about 1.1, and input at
        // or under 0.05 returns 0.05.
        val index = ZOOM_LEVELS.indexOfLast { it < currentZoom }
        return if (index >= 0) ZOOM_LEVELS[index] else 0.05f
    }

    /**
     * Using >= and <= treats values past either end as being at the limit too.
     */
    fun isZoomMax(currentZoom: Float): Boolean = currentZoom >= 4.0f
    fun isZoomMin(currentZoom: Float): Boolean = currentZoom <= 0.05f

    const val ZOOM_DEFAULT = 1.0f
    const val ZOOM_MIN = 0.05f
    const val ZOOM_MAX = 4.0f
}

// Icon of the top bar buttons, dimmed while its action is unavailable
@Composable
fun ZoomIcon(painter: Painter, contentDescription: String?, enabled: Boolean) {
    val color = MaterialTheme.colorScheme.onBackground
    // A disabled icon keeps the onBackground color at 0.18 alpha instead of switching to another
    // color.
    Icon(painter, contentDescription, Modifier.size(24.dp), tint = if (enabled) color else color.copy(alpha = 0.18f))
}

// Zoom out / zoom in buttons of the mixer top bar
@Composable
fun ZoomControls(zoomLevel: Float, onZoomChange: (Float) -> Unit, modifier: Modifier = Modifier) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        // Inside this function, ZoomControls refers to the object of the same name, not to the
        // composable itself.
        val canZoomOut = !ZoomControls.isZoomMin(zoomLevel)
        val canZoomIn = !ZoomControls.isZoomMax(zoomLevel)
        // The enabled flag blocks clicks at a limit, so a press at 0.05 or 4.0 produces no
        // onZoomChange call.
        IconButton({ onZoomChange(ZoomControls.getPreviousZoomLevel(zoomLevel)) }, Modifier.size(40.dp), canZoomOut) {
            ZoomIcon(painterResource(R.drawable.ic_minus), "Zoom out", canZoomOut)
        }
        IconButton({ onZoomChange(ZoomControls.getNextZoomLevel(zoomLevel)) }, Modifier.size(40.dp), canZoomIn) {
            ZoomIcon(painterResource(R.drawable.ic_plus), "Zoom in", canZoomIn)
        }
    }
}
