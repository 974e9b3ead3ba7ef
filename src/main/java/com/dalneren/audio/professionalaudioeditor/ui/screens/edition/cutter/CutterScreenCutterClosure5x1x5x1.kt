/*
 * Returns a composable lambda that lists the breakpoint times in a scrollable column no taller
 * than 170 dp. Each row is a TimeItem whose select, set-endpoints and delete callbacks come from
 * helper closures. The breakpoint list and the two shared states are read and written through
 * those closures. Whenever the breakpoint count changes, the list animates to its last row.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.cutter

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dalneren.audio.professionalaudioeditor.data.cutter.AudioTimeData
import com.dalneren.audio.professionalaudioeditor.data.cutter.FloatRangeSaveable
import com.dalneren.audio.professionalaudioeditor.ui.components.TimeItem

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Composable que muestra el contenido de la lista de puntos de división.
 *
 * @param audioTimeData Estado de la clase [AudioTimeData].
 * @param sliderTimeRange Estado del rango del slider de tiempo.
 * @param breakpointTimes Lista de puntos de división.
 * @param scope Scope para lanzar corrutinas.
 */
internal fun CutterScreenCutterClosure5x1x5x1(
    audioTimeData: MutableState<AudioTimeData>,
    sliderTimeRange: MutableState<FloatRangeSaveable>,
    breakpointTimes: SnapshotStateList<Long>,
    scope: CoroutineScope
): @Composable () -> Unit = {
        val listState = rememberLazyListState()

        LazyColumn(
            state = listState,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 170.dp),
            contentPadding = PaddingValues(start = 8.dp, top = 12.dp, bottom = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Rows are addressed by index, and the size is read from the snapshot list, so adding
            // or removing a breakpoint recomposes the list.
            items(breakpointTimes.size) { index ->
                val timeMillis = breakpointTimes[index]
                // Keyed on the row's time and both state holders, so the callback is rebuilt only
                // when one of these changes. For example, after a deletion shifts a different time
                // into index 2, a new callback is created.
                val onSelectBreakpoint = remember(timeMillis, audioTimeData, sliderTimeRange) {
                    CutterScreenCutterClosure5x1x5x1x1x1x1x1x1(timeMillis, audioTimeData, sliderTimeRange)
                }
                val onSetEndpoints = remember(timeMillis, audioTimeData, sliderTimeRange) {
                    CutterScreenCutterClosure5x1x5x1x1x1x1x2x1(timeMillis, audioTimeData, sliderTimeRange)
                }
                // The delete callback captures the shared list and this row's time and is
                // recreated only when the time at this index changes.
                val onDelete = remember(timeMillis) {
                    CutterScreenCutterClosure5x1x5x1x1x1x1x3x1(breakpointTimes, timeMillis)
                }

                TimeItem(
                    timeMillis = timeMillis,
                    onSelectBreakpoint = onSelectBreakpoint,
                    onSetEndpoints = onSetEndpoints,
                    onDelete = onDelete
                )
            }
        }

        // Scroll automático al último elemento cuando cambia el número de puntos de división
        LaunchedEffect(breakpointTimes.size) {
            // Runs in the passed-in scope rather than the effect's own, so a restart of the effect
            // does not cancel a scroll already under way.
            scope.launch {
                // With an empty list, lastIndex is -1, so the scroll is skipped.
                if (breakpointTimes.isNotEmpty()) {
                    listState.animateScrollToItem(breakpointTimes.lastIndex)
                }
            }
        }
    }
