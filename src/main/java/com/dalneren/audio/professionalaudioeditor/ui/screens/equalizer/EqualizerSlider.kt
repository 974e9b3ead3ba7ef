/*
 * Draws equalizer sliders on top of the Material3 Slider: a horizontal one with gray tick marks
 * and value labels, and a vertical one made by rotating a normal slider. Both pass their value,
 * range, steps, callbacks and interaction source straight to Slider and replace its thumb with
 * Thumb. Thumb shares the slider's interaction source and listens to it, so presses and drags on
 * the track raise the thumb's shadow and show its ripple.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

import androidx.compose.foundation.background
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ripple
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderColors
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalneren.audio.professionalaudioeditor.R
import java.util.Locale

/**
 * Thumb is 20dp wide and 16dp tall; Thumb uses the width for its outer square box and the full
 * size for the drawn shape.
 */
val ThumbWidth = 20.dp
private val ThumbHeight = 16.dp
val ThumbSize = DpSize(ThumbWidth, ThumbHeight)
private val ThumbDefaultElevation = 1.dp
private val ThumbPressedElevation = 6.dp
private val TickSize = 2.dp
/**
 * Diameter of the thumb's ripple; Thumb halves it to a 20dp radius.
 */
val StateLayerSize = 40.dp

/**
 * Composable for slider with ticks ui
 *
 * @param value        [Float] the value to be displayed
 * @param onValueChange [ (Float) -> Unit] callback when value of slider changed
 * @param modifier     [Modifier] for modifying layout
 * @param enabled      [Boolean] controls slider state
 * @param valueRange   [ClosedFloatingPointRange<Float>] range of possible values
 * @param steps        [Int] number of steps used to specify the possible values of slider
 * @param ticks        [Int] number of ticks used for slider
 * @param colors       [SliderColors] color scheme of slider
 * @param onValueChangeFinished [ (() -> Unit)?] callback when gestures ends
 * @param interactionSource [MutableInteractionSource] connected to slider to be used for styling
 */
 @OptIn(ExperimentalMaterial3Api::class)
 @Composable
 fun HorizontalSlider(
     value: Float,
     onValueChange: (Float) -> Unit,
     modifier: Modifier = Modifier,
     enabled: Boolean = true,
     valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
     steps: Int = 0,
     onValueChangeFinished: (() -> Unit)? = null,
     interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
     colors: SliderColors = SliderDefaults.colors(),
     ticks: Int,
 ) {
     // Remembered so the measurer survives recompositions; the draw lambda below uses it every
     // frame.
     val textMeasure = rememberTextMeasurer()
     // Resolved here because stringResource can only run in composable scope, not inside
     // drawBehind.
     val normal = stringResource(id = R.string.normal)
     Slider(
         value = value,
         onValueChange = { onValueChange(it) },
         modifier = Modifier
             .then(modifier)
             .drawBehind {
                 val horizontalPadding = 10.dp.toPx()
                 // Ticks are spread evenly between two 10dp side insets, e.g. a 260dp width with
                 // 25 ticks gives (260 - 20) / 24 = 10dp between ticks.
                 val spacing = (size.width - (2 * horizontalPadding)) / (ticks - 1)
                 val tickLabelSpacing = 8.dp.toPx()
                 val min = valueRange.start
                 val max = valueRange.endInclusive

                 repeat(ticks) {
                     // every fourth tick is taller and carries a label
                     val currentTick = (if (it % 4 == 0) 12 else 4).dp.toPx()
                     // Tick 0 sits at the left inset and the last tick at width minus the inset.
                     val x = horizontalPadding + spacing * it
                     if (it % 4 == 0) {
                         // Index 12 always shows the "normal" string, whatever the tick count.
                         // Other labelled ticks (0, 4, 8, …) show the linearly mapped value, e.g.
                         // range -15..15 with 25 ticks gives tick 4 = -15 + 4/24 × 30 = -10.00.
                         val text = if (it == 12) normal
                         else String.format(
                             Locale.getDefault(),
                             "%.2f",
                             min + (it.toFloat() / (ticks - 1) * (max - min))
                         )
                         val lineLabelSpacing = 9.sp
                         // Labels are measured on every draw at 9sp bold so they can be centered
                         // on their tick.
                         val result = textMeasure.measure(text = text, style = TextStyle(fontSize = lineLabelSpacing, fontWeight = FontWeight.Bold))
                         drawText(
                             textLayoutResult = result,
                             color = Color.Gray,
                             topLeft = Offset(x - result.size.width.div(2f), -result.size.height.toFloat())
                         ) // top
                     }

                     // Each tick starts 8dp from the vertical center and extends outward by 12dp
                     // (labelled) or 4dp, leaving a 16dp gap around the track; strokeWidth is in
                     // pixels.
                     drawLine(
                         color = Color.Gray,
                         start = Offset(x, (size.height / 2) - (tickLabelSpacing)),
                         end = Offset(x, size.height / 2 - tickLabelSpacing - currentTick),
                         strokeWidth = 2f
                     ) // top
                     drawLine(
                         Color.Gray,
                         start = Offset(x, (size.height / 2) + (tickLabelSpacing)),
                         end = Offset(x, size.height / 2 + tickLabelSpacing + currentTick),
                         strokeWidth = 2f
                     ) // bottom
                 }
             },
         enabled = enabled,
         valueRange = valueRange,
         steps = steps,
         onValueChangeFinished = onValueChangeFinished,
         colors = colors,
         interactionSource = interactionSource,
         thumb = {
             Thumb(
                 interactionSource = interactionSource,
                 enabled = enabled,
                 thumbSize = ThumbSize
             )
         }
     )
 }


/**
 * Composable for slider with vertical ui
 *
 * @param value        [Float] the value to be displayed
 * @param onValueChange [ (Float) -> Unit] callback when value of slider changed
 * @param modifier     [Modifier] for modifying layout
 * @param enabled      [Boolean] controls slider state
 * @param valueRange   [ClosedFloatingPointRange<Float>] range of possible values
 * @param steps        [Int] number of steps used to specify the possible values of slider
 * @param colors       [SliderColors] color scheme of slider
 * @param onValueChangeFinished [ (() -> Unit)?] callback when gestures ends
 * @param interactionSource [MutableInteractionSource] connected to slider to be used for styling
 */
 @OptIn(ExperimentalMaterial3Api::class)
 @Composable
 fun VerticalSlider(
     value: Float,
     onValueChange: (Float) -> Unit,
     modifier: Modifier = Modifier,
     enabled: Boolean = true,
     valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
     steps: Int = 0,
     onValueChangeFinished: (() -> Unit)? = null,
     interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
     colors: SliderColors = SliderDefaults.colors(),
 ) {
     // Stands upright by rotating an ordinary horizontal Slider; the layout step swaps dimensions
     // so the parent sees a tall, narrow box.
     Slider(
         value = value,
         onValueChange = { onValueChange(it) },
         modifier = Modifier
             .then(modifier)
             .drawBehind { // track
                 // This draw step sits before the rotation layer, so it receives the unrotated,
                 // already-swapped size reported by the layout step below.
                 VerticalSliderTicks(this)
             }
             .graphicsLayer { // rotate the slider to stand upright
                 // A -90° rotation turns the slider counter-clockwise, so the minimum ends at the
                 // bottom and values rise upward.
                 rotationZ = -90f
             }
             .layout { measurable, constraints ->
                 val placeable = measurable.measure(
                     Constraints(
                         minWidth = constraints.minHeight,
                         maxWidth = constraints.maxHeight,
                         minHeight = constraints.minWidth,
                         maxHeight = constraints.maxWidth,
                     )
                 )
                 // Reports the size with width and height swapped; measuring with swapped
                 // constraints gives the inner slider the parent's height as its length.
                 layout(placeable.height, placeable.width) {
                     // Shifts the slider so its center matches the reported box's center before
                     // the rotation about that center. For example, a 200×48 placeable in a 48×200
                     // box goes to (-76, 76), centered at (24, 100).
                     placeable.place(-placeable.width.div(2) + placeable.height.div(2), placeable.width.div(2) - placeable.height.div(2))
                 }
             },
         enabled = enabled,
         valueRange = valueRange,
         steps = steps,
         onValueChangeFinished = onValueChangeFinished,
         colors = colors,
         interactionSource = interactionSource,
         thumb = {
             Thumb(
                 interactionSource = interactionSource,
                 enabled = enabled,
                 thumbSize = ThumbSize
             )
         }
     )
 }

/**
 * Draws the custom slider thumb. It keeps a list of presses and drags still in progress from the
 * shared interaction source and raises the shadow from 1dp to 6dp while any are active. The outer
 * square box hosts an unbounded ripple and hover tracking. The inner shape is a 20×16dp rounded
 * pill that takes the caller's modifier. Disabled thumbs have no shadow.
 */
@Composable
fun Thumb(
    interactionSource: MutableInteractionSource,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    thumbSize: DpSize = ThumbSize,
) {
    // Holds only press and drag starts still in progress; each end or cancel removes its matching
    // start object, so overlapping gestures are counted separately.
    val interactions = remember { mutableStateListOf<Interaction>() }

    // Keyed on the source, so collection restarts if a different source is passed in.
    LaunchedEffect(interactionSource) {
        interactionSource.interactions.collect(InteractionCollector(interactions))
    }

    val elevation = if (interactions.isNotEmpty()) ThumbPressedElevation else ThumbDefaultElevation

    // The outer box is square at the thumb width, so the ripple and hover area are centered on the
    // thumb.
    Box(
        modifier = Modifier
            .size(thumbSize.width)
            .indication(interactionSource, ripple(bounded = false,radius = StateLayerSize / 2))
            .hoverable(interactionSource = interactionSource),
        contentAlignment = Alignment.Center
    ) {
        // CircleShape rounds the corners by half the shorter side, so the 20×16dp thumb draws as a
        // pill rather than a circle.
        Spacer(
            modifier
                .size(thumbSize)
                .shadow(shape = CircleShape, elevation = if (enabled) elevation else 0.dp, clip = false)
                .background(MaterialTheme.colorScheme.primary, CircleShape)
        )
    }
}
