/*
 * Builds the content lambda for an animated-visibility block: a description of the chosen
 * transition, a slider for the fade duration, and a fixed end label. The slider writes into
 * sliderFadeDuration, which CombineScreenCombineScreenClosure7x1x3x1x1 later reads and scales when
 * it commits the options. tempJoinAdvancedOptions is only read here. One interactionSource is
 * passed to both the slider and its custom thumb, so both work from the same interaction events.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalneren.audio.professionalaudioeditor.data.join.JoinAdvancedOptions
import com.dalneren.audio.professionalaudioeditor.data.join.JoinTransition

// Fade duration controls, shown only when a transition other than NORMAL is selected.
@OptIn(ExperimentalMaterial3Api::class)
internal fun CombineScreenCombineScreenClosure7x1x2(
    sliderFadeDuration: MutableFloatState,
    interactionSource: MutableInteractionSource,
    tempJoinAdvancedOptions: MutableState<JoinAdvancedOptions>
): @Composable (AnimatedVisibilityScope) -> Unit = { animatedVisibilityScope: AnimatedVisibilityScope ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize()
                .padding(top = 8.dp)
        ) {
            // Reading tempJoinAdvancedOptions.value here means a change of transition recomposes
            // the block and adds or removes these controls. animateContentSize on the Column
            // smooths the resulting height change.
            if (tempJoinAdvancedOptions.value.transition != JoinTransition.NORMAL) {
                Text(
                    text = stringResource(tempJoinAdvancedOptions.value.transition.descriptionResId),
                    modifier = Modifier.padding(bottom = 24.dp),
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.7f),
                    fontSize = 10.sp,
                    lineHeight = 14.sp
                )
                // No valueRange is passed, so the slider runs over the default 0f..1f. Scaling by
                // 10 on commit turns 1.0 into 10, which agrees with the "10s" label.
                Slider(
                    value = sliderFadeDuration.floatValue,
                    onValueChange = remember(sliderFadeDuration) {
                        // remember keyed on sliderFadeDuration keeps a single callback instance
                        // across recompositions. A new one is created only when a different state
                        // object is passed in.
                        CombineScreenCombineScreenClosure7x1x2x1x1x1(sliderFadeDuration)
                    },
                    modifier = Modifier.requiredHeight(28.dp),
                    interactionSource = interactionSource,
                    thumb = CombineScreenCombineScreenClosure7x1x2x1x2(interactionSource)
                )
                // The label is a constant string, so it does not change with the slider value.
                Text(
                    text = "10s",
                    modifier = Modifier
                        .align(Alignment.End)
                        .padding(end = 8.dp),
                    fontSize = 12.sp
                )
            }
        }
    }
