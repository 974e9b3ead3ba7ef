package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor.slider

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer.StateLayerSize
import com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer.ThumbSize
import com.dalneren.audio.professionalaudioeditor.util.Utils

object AudioSliderDefaults {
	/**
	 * Creates a [AudioSliderColors] that represents the default colors used in a [AudioSlider].
	 *
	 * @param thumbColor color that will be used for the thumb.
	 * @param activeTrackColor color that will be used for the left side of thumb, and for the track
	 * by default.
	 * @param activeTickColor color that will be used for the track's tick marks on the left side of
	 * the thumb.
	 * @param activeTickContainerColor color that will be used for the container of the tick marks on
	 * the left side of the thumb.
	 * @param inactiveTickContainerColor color that will be used for the container of the tick marks on
	 * the right side of the thumb.
	 * @param disabledThumbColor color that will be used for the thumb when disabled.
	 * @param disabledActiveTrackColor color that will be used for the left side of thumb, and for
	 * the track by default when disabled.
	 * @param disabledInactiveTrackColor color that will be used for the right side of thumb, and for
	 * the track by default when disabled.
	 * @param disabledActiveTickColor color that will be used for the track's tick marks on the left
	 * side of the thumb when disabled.
	 * @param disabledInactiveTickColor color that will be used for the track's tick marks on the
	 * right side of the thumb when disabled.
	 * @param inactiveTrackColor color that will be used for the right side of thumb, for the track's
	 * tick marks on the right side of the thumb and for the tick marks text when disabled.
	 * @param onTickTextColor color that will be used for the track's tick marks text on the thumb.
	 */
	@Composable
	fun colors(
		thumbColor: Color = MaterialTheme.colorScheme.primary,
		activeTrackColor: Color = MaterialTheme.colorScheme.primary,
		activeTickColor: Color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.1f),
		activeTickContainerColor: Color = MaterialTheme.colorScheme.surfaceVariant,
		inactiveTickContainerColor: Color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.1f),
		disabledThumbColor: Color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f)
			.compositeOver(MaterialTheme.colorScheme.surface),
		disabledActiveTrackColor: Color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f),
		disabledInactiveTrackColor: Color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f),
		disabledActiveTickColor: Color =  MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f),
		disabledInactiveTickColor: Color =  MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f),
		inactiveTrackColor: Color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f),
		onTickTextColor: Color = MaterialTheme.colorScheme.onBackground,
	) = AudioSliderColors(
		thumbColor = thumbColor,
		activeYAxisColor = activeTrackColor,
		activeXAxisColor = activeTickColor,
		activeTickTextColor = onTickTextColor,
		inactiveYAxisColor = inactiveTrackColor,
		inactiveXAxisColor = inactiveTrackColor,
		activeTickContainerColor = activeTickContainerColor,
		inactiveTickContainerColor = inactiveTickContainerColor,
		inactiveTickTextColor = onTickTextColor,
		disabledThumbColor = disabledThumbColor,
		disabledActiveYAxisColor = disabledActiveTrackColor,
		disabledInactiveYAxisColor = disabledInactiveTrackColor,
		disabledActiveXAxisColor = disabledActiveTickColor,
		disabledInactiveXAxisColor = disabledInactiveTickColor,
		disabledInactiveTickTextColor = inactiveTrackColor,
	)

	/**
	 * The default implementation for a [Thumb] for a [AudioSlider].
	 *
	 * @param interactionSource the [MutableInteractionSource] representing the stream of
	 * [Interaction]s for this slider. You can create and pass in your own `remember`ed instance to
	 * observe [Interaction]s and customize the appearance / behavior of this slider in different
	 * states.
	 * @param modifier the [Modifier] to be applied to the thumb.
	 * @param colors [AudioSliderColors] that will be used to resolve the colors used for this slider in
	 * different states. See [colors].
	 * @param enabled whether or not component is enabled and can be interacted with or not.
	 * @param thumbSize the size of thumb.
	 */
	@Composable
	private fun NormalThumb(
		interactionSource: MutableInteractionSource,
		modifier: Modifier = Modifier,
		colors: AudioSliderColors = colors(),
		enabled: Boolean = true,
		thumbSize: DpSize = ThumbSize,
	) {
		Icon(
			painter = painterResource(R.drawable.ic_arrow_simpling_rate),
			contentDescription = null,
			modifier = modifier
				.size(thumbSize)
				.indication(
					interactionSource = interactionSource,
					indication = ripple(
						bounded = false,
						radius = StateLayerSize / 2,
					),
				)
				.hoverable(interactionSource = interactionSource),
			tint = colors.thumbColor(enabled).value,
		)
	}

	/**
	 * The default implementation for a [Thumb] for a [AudioSlider].
	 *
	 * @param value The value to show into thumb.
	 * @param interactionSource the [MutableInteractionSource] representing the stream of
	 * [Interaction]s for this slider. You can create and pass in your own `remember`ed instance to
	 * observe [Interaction]s and customize the appearance / behavior of this slider in different
	 * states.
	 * @param modifier the [Modifier] to be applied to the thumb.
	 * @param colors [AudioSliderColors] that will be used to resolve the colors used for this slider in
	 * different states. See [colors].
	 * @param enabled whether or not component is enabled and can be interacted with or not.
	 * @param units The value units to show into thumb.
	 * @param thumbSize the size of thumb.
	 */
	@Composable
	private fun CustomThumb(
		value: Float,
		interactionSource: MutableInteractionSource,
		modifier: Modifier = Modifier,
		colors: AudioSliderColors = colors(),
		enabled: Boolean = true,
		units: Units,
		thumbSize: DpSize = ThumbSize,
	) {
		Column(
			modifier = modifier
				.width(thumbSize.width)
				.hoverable(interactionSource = interactionSource),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.CenterHorizontally,
		) {
			val valueText = when (units) {
				Units.VOLUME -> with(Utils) { value.dB }.toString()
				Units.BIT_RATE -> (value / 1000.0).toString()
				else -> value.toString()
			}
			Text(
				modifier = Modifier.offset(y = (-12).dp),
				text = valueText,
				fontSize = 9.sp,
				fontWeight = FontWeight.Bold,
				maxLines = 1,
			)
			Icon(
				modifier = Modifier
					.size(thumbSize)
					.offset(y = (-8).dp)
					.indication(
						interactionSource = interactionSource,
						indication = ripple(
							bounded = false,
							radius = StateLayerSize / 2,
						),
					),
				painter = painterResource(R.drawable.ic_arrow_simpling_rate),
				contentDescription = null,
				tint = colors.thumbColor(enabled).value,
			)
		}
	}

	/**
	 * The default implementation for a [Thumb] for a [AudioSlider].
	 *
	 * @param value The value to show into thumb.
	 * @param units The value units to show into thumb.
	 * @param interactionSource the [MutableInteractionSource] representing the stream of
	 * [Interaction]s for this slider. You can create and pass in your own `remember`ed instance to
	 * observe [Interaction]s and customize the appearance / behavior of this slider in different
	 * states.
	 * @param modifier the [Modifier] to be applied to the thumb.
	 * @param colors [AudioSliderColors] that will be used to resolve the colors used for this slider in
	 * different states. See [colors].
	 * @param enabled whether or not component is enabled and can be interacted with or not.
	 * @param thumbSize the size of thumb.
	 */
	@Composable
	fun Thumb(
		value: Float,
		units: Units,
		interactionSource: MutableInteractionSource,
		modifier: Modifier = Modifier,
		colors: AudioSliderColors = colors(),
		enabled: Boolean = true,
		thumbSize: DpSize = ThumbSize,
	) {
		val interactions = remember { mutableStateListOf<Interaction>() }
		// Keeps track of the press and drag interactions currently active on the thumb
		LaunchedEffect(interactionSource) {
			interactionSource.interactions.collect { interaction ->
				when (interaction) {
					is PressInteraction.Press -> interactions.add(interaction)
					is PressInteraction.Release -> interactions.remove(interaction.press)
					is PressInteraction.Cancel -> interactions.remove(interaction.press)
					is DragInteraction.Start -> interactions.add(interaction)
					is DragInteraction.Stop -> interactions.remove(interaction.start)
					is DragInteraction.Cancel -> interactions.remove(interaction.start)
				}
			}
		}
		when (units) {
			Units.VOLUME, Units.BIT_RATE -> CustomThumb(
				value = value,
				interactionSource = interactionSource,
				modifier = modifier,
				colors = colors,
				enabled = enabled,
				units = units,
				thumbSize = thumbSize,
			)
			else ->
				NormalThumb(
					interactionSource = interactionSource,
					modifier = modifier,
					colors = colors,
					enabled = enabled,
					thumbSize = thumbSize,
				)
		}
	}

	/**
	 * Composable that draws a Slider's track.
	 *
	 * @param sliderPositions the positions of the tick marks and slider thumb.
	 * @param modifier the [Modifier] to be applied to the track.
	 * @param colors [AudioSliderColors] that will be used to resolve the track and ticks colors for this
	 * slider. See [colors].
	 * @param enabled whether or not component is enabled and can be interacted with or not.
	 * @param units the units of the slider values.
	 * @param ticks list the list of value ticks.
	 */
	@Composable
	fun Track(
		sliderPositions: AudioSliderPositions,
		modifier: Modifier = Modifier,
		colors: AudioSliderColors = colors(),
		enabled: Boolean = true,
		units: Units = Units.NONE,
		ticks: List<Float>,
	) {
		val trackColor = colors.trackColor(enabled, false)
		val inactiveTickColor = colors.tickColor(enabled, false)
		val activeTickColor = colors.tickColor(enabled, true)
		val tickTextColor = colors.tickTextColor(enabled, false)
		val textMeasurer = rememberTextMeasurer()
		val normal = stringResource(id = R.string.normal)
		Canvas(
			modifier = modifier
				.fillMaxWidth()
				.height(TrackHeight),
		) {
			trackCanvas(
				trackColor = trackColor.value,
				units = units,
				ticks = ticks,
				positionFraction = sliderPositions.positionFraction,
				textMeasurer = textMeasurer,
				normal = normal,
				inactiveTickColor = inactiveTickColor.value,
				activeTickColor = activeTickColor.value,
				tickTextColor = tickTextColor.value,
			)
		}
	}
}
