/*
 * Draws one outlined button for each JoinTransition entry. A click writes that transition into the
 * temporary options state. Because the same state is read to pick colors, Compose redraws and the
 * matching button shows as selected.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dalneren.audio.professionalaudioeditor.data.join.JoinAdvancedOptions
import com.dalneren.audio.professionalaudioeditor.data.join.JoinTransition

@Composable
fun CombineScreenCombineScreenClosure7x1x1(
    tempJoinAdvancedOptions: MutableState<JoinAdvancedOptions>
) {
    // Buttons appear in the enum's declaration order.
    JoinTransition.entries.forEach { transition ->
        val isSelected = tempJoinAdvancedOptions.value.transition == transition
        // The selected button gets a primary fill at 10% opacity; the others stay transparent.
        val containerColor = if (isSelected) MaterialTheme.colorScheme.primary.copy(alpha = 0.1f) else Color.Transparent
        val contentColor = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onBackground
        // Unselected borders use the onBackground color at half opacity.
        val borderColor = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f)

        OutlinedButton(
            onClick = { tempJoinAdvancedOptions.value = tempJoinAdvancedOptions.value.copy(transition = transition) },
            colors = ButtonDefaults.buttonColors(containerColor = containerColor, contentColor = contentColor),
            border = BorderStroke(1.dp, borderColor)
        ) {
            // Each transition supplies its own string resource id for the label.
            Text(text = stringResource(transition.nameResId))
        }
    }
}
