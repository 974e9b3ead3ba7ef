/*
 * Draws a dropdown selector: a clickable row with an arrow icon and a preview of one item, which
 * opens a menu listing every item. Whether the menu is open lives in one remembered boolean state.
 * A row click sets it true, dismissing the menu sets it false, and the arrow icon follows it. Each
 * menu entry's content and click handler come from helper calls that receive the entry's index and
 * item, and the click handler also receives the state object itself. The caller owns the
 * selection, passing selectedItemIndices in and receiving choices through onItemSelected. Three
 * factories render the selected, preview and menu items, with default text styles as fallbacks.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.ImmutableList
import androidx.compose.material3.ripple
import androidx.compose.foundation.layout.padding

/**
 * previewItemIndex defaults to the first selected index, or 0 when none is selected. An index
 * outside items, such as 5 with three items, shows no preview. With an empty items list the
 * preview is omitted and the menu has no entries.
 */
@Composable
fun Spinner(
    items: List<String>,
    selectedItemIndices: ImmutableList<Int>,
    onItemSelected: (index: Int, item: String) -> Unit,
    modifier: Modifier = Modifier,
    dropdownModifier: Modifier = Modifier,
    previewItemIndex: Int = selectedItemIndices.firstOrNull() ?: 0,
    selectedItemFactory: @Composable (index: Int, item: String, modifier: Modifier) -> Unit = { _, text, mod ->
        DefaultSelectedItem(text = text, modifier = mod)
    },
    previewItemFactory: @Composable (index: Int, item: String, modifier: Modifier) -> Unit = { _, text, mod ->
        DefaultItem(
            text = text,
            modifier =
                mod.padding(
                    vertical = 8.dp,
                ),
        )
    },
    dropdownItemFactory: @Composable (index: Int, item: String, modifier: Modifier) -> Unit = { _, text, mod ->
        DefaultItem(text = text, modifier = mod)
    },
) {
    // The State object is kept, not just its delegated value, because it is handed to the menu
    // entries' click helper below.
    val isExpandedState = remember {
        mutableStateOf(false)
    }
    var isExpanded by isExpandedState

    Row(
        modifier = modifier
            .clickableWithRipple(bounded = true) {
                // The row click only opens the menu; onDismissRequest is what sets the state back
                // to false.
                isExpanded = true
            },
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = if (isExpanded) {
                Icons.Rounded.KeyboardArrowUp
            } else {
                Icons.Rounded.KeyboardArrowDown
            },
            contentDescription = null,
        )

        // Placing the menu in the same Box as the preview anchors the dropdown at the preview's
        // position.
        Box(contentAlignment = Alignment.TopStart) {
            // getOrNull yields null for a negative or too large index, so the preview is skipped
            // instead of throwing. The preview factory receives a plain Modifier, not the row's
            // modifier.
            items.getOrNull(previewItemIndex)?.let { previewTime ->
                previewItemFactory(previewItemIndex, previewTime, Modifier)
            }

            // The menu takes half of the available width, on top of any caller-supplied
            // dropdownModifier.
            DropdownMenu(
                expanded = isExpanded,
                onDismissRequest = { isExpanded = false },
                modifier = dropdownModifier
                    .fillMaxWidth(fraction = 0.5f)
                    .background(color = MaterialTheme.colorScheme.background),
            ) {
                // Each entry gets its list position as index, so onItemSelected reports positions
                // in items.
                items.forEachIndexed { index, item ->
                    DropdownMenuItem(
                        text = {
                            SpinnerSpinnerClosure2x1x3x1x1(
                                index, selectedItemIndices, selectedItemFactory, item, dropdownItemFactory
                            )()
                        },
                        onClick = SpinnerSpinnerClosure2x1x3x1x2x1(onItemSelected, index, item, isExpandedState),
                    )
                }
            }
        }
    }
}

/**
 * Draws the selected entry in bold with the theme's primary color.
 */
@Composable
private fun DefaultSelectedItem(
    text: String,
    modifier: Modifier = Modifier
) {
    val updatedText by rememberUpdatedState(text)

    Text(
        text = updatedText,
        modifier = modifier,
        color = MaterialTheme.colorScheme.primary,
        fontWeight = FontWeight.Bold,
    )
}

/**
 * Draws ordinary entries at medium weight in the default text color.
 */
@Composable
private fun DefaultItem(
    text: String,
    modifier: Modifier = Modifier
) {
    val updatedText by rememberUpdatedState(text)

    Text(
        text = updatedText,
        modifier = modifier,
        fontWeight = FontWeight.Medium,
    )
}

/**
 * Ripple bounds default to false, so the ripple is not clipped to the element; Spinner passes
 * true. The default color is the tertiary color at 5% alpha.
 */
@Composable
fun Modifier.clickableWithRipple(
    bounded: Boolean = false,
    enabled: Boolean = true,
    color: Color = MaterialTheme.colorScheme.tertiary.copy(0.05f),
    onClick: () -> Unit
): Modifier {
    // Remembering the interaction source keeps one instance per call site across recompositions,
    // so press states carry over between frames.
    val source = remember { MutableInteractionSource() }

    return this.then(
        Modifier.clickable(
            interactionSource = source,
            indication = ripple(
                bounded = bounded,
                color = color,
            ),
            enabled = enabled,
            onClick = onClick
        )
    )
}
