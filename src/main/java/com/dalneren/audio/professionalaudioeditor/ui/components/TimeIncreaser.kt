package com.dalneren.audio.professionalaudioeditor.ui.components

import android.view.MotionEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalneren.audio.professionalaudioeditor.util.Utils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A reusable composable for adjusting time values with increment and decrement buttons.
 * It supports press-and-hold functionality for continuous adjustment.
 *
 * @param modifier The modifier to be applied to the layout.
 * @param text The label to be displayed above the time adjustment controls.
 * @param timeMillis The current time value in milliseconds.
 * @param onIncrement Callback invoked when the increment button is pressed or held.
 * @param onDecrement Callback invoked when the decrement button is pressed or held.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun TimeIncreaser(
    modifier: Modifier,
    text: String,
    timeMillis: Long,
    onIncrement: (Long) -> Unit,
    onDecrement: (Long) -> Unit,
) {
    // State to track if the increment button is currently being pressed
    val isPressedIncrement = remember { mutableStateOf(false) }
    // State to track if the decrement button is currently being pressed
    val isPressedDecrement = remember { mutableStateOf(false) }

    Column(
        modifier = modifier
            .padding(horizontal = 8.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Display the label for the time adjustment controls
        Text(
            text = text.uppercase(),
            style = MaterialTheme.typography.titleSmall.copy(
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.7f),
                fontSize = 12.sp
            )
        )
        Spacer(Modifier.size(12.dp))
        Row(
            modifier = Modifier
                .background(
                    color = MaterialTheme.colorScheme.primary.copy(alpha = 0.10f),
                    shape = CircleShape
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Row(
                modifier = Modifier.padding(1.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Decrement button with a pointer interop filter to detect press/release states
                Button(
                    onClick = {},
                    modifier = Modifier
                        .size(32.dp)
                        .pointerInteropFilter(
                            onTouchEvent = {
                                when (it.action) {
                                    // When the touch event is down, set the isPressedDecrement to true
                                    MotionEvent.ACTION_DOWN -> {
                                        isPressedDecrement.value = true
                                    }
                                    // When the touch event is up or cancelled, set the isPressedDecrement to false
                                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                                        isPressedDecrement.value = false
                                    }
                                }
                                // Return true to indicate that the event has been handled
                                true
                            }
                        ),
                    shape = CircleShape,
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = MaterialTheme.colorScheme.primary,
                        contentColor = MaterialTheme.colorScheme.onPrimary
                    ),
                    contentPadding = PaddingValues(0.dp),
                ) {
                    ComposableSingletonsTimeIncreaserKtClosure(this)
                }

                // Display the current time value formatted as HH:MM:SS
                Text(
                    text = with(Utils) { timeMillis.toHHMMSS },
                    modifier = Modifier.widthIn(min = 100.dp),
                    color = MaterialTheme.colorScheme.tertiary,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall.copy(
                        fontSize = 12.sp
                    )
                )

                // Increment button with a pointer interop filter to detect press/release states
                Button(
                    onClick = {},
                    modifier = Modifier
                        .size(32.dp)
                        .pointerInteropFilter(
                            onTouchEvent = {
                                when (it.action) {
                                    // When the touch event is down, set the isPressedIncrement to true
                                    MotionEvent.ACTION_DOWN -> {
                                        isPressedIncrement.value = true
                                    }
                                    // When the touch event is up or cancelled, set the isPressedIncrement to false
                                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                                        isPressedIncrement.value = false
                                    }
                                }
                                // Return true to indicate that the event has been handled
                                true
                            }
                        ),
                    shape = CircleShape,
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = MaterialTheme.colorScheme.primary,
                        contentColor = MaterialTheme.colorScheme.onPrimary
                    ),
                    contentPadding = PaddingValues(0.dp),
                    content = ComposableSingletons_TimeIncreaserKt_2
                )
            }
        }
    }

    LaunchedEffect(isPressedDecrement.value, isPressedIncrement.value) {
        launch {
            while (isPressedDecrement.value || isPressedIncrement.value) {
                delay(INCREMENT_TIME)
                // While the decrement button is held, report a step backward
                if (isPressedDecrement.value) {
                    onDecrement(INCREMENT_TIME)
                }
                // While the increment button is held, report a step forward
                if (isPressedIncrement.value) {
                    onIncrement(INCREMENT_TIME)
                }
            }
        }
    }
}

// The step in milliseconds passed to the callbacks while a button is held
private const val INCREMENT_TIME = 100L
