/*
 * Draws a page header: a horizontally scrolling row of page tabs inside a background-coloured
 * Surface, with optional trailing actions. The row's items come from
 * PageHeaderPageHeaderClosure2x1x1, which receives the pages, the selected page, the shared
 * tab-width state, a coroutine scope and the onSelectedPege callback. When a PagerState is given,
 * its current page drives the row's scroll position.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import com.dalneren.audio.professionalaudioeditor.data.Pages

import kotlinx.coroutines.CoroutineScope

@Composable
fun PageHeader(
    modifier: Modifier,
    pages: Array<Pages>,
    selectedPage: Pages,
    fontSize: TextUnit = TextUnit.Unspecified,
    shadowElevation: Dp = 0.dp,
    onSelectedPege: suspend CoroutineScope.(Int) -> Unit,
    state: PagerState? = null,
    actions: (@Composable RowScope.() -> Unit)? = null
) {
    val coroutineScope = rememberCoroutineScope()


    val lazyListState: LazyListState = rememberLazyListState()
    val density = LocalDensity.current

    // Tab width in pixels used for centering. It starts at 0, so until it is written the scroll
    // offset is only half the viewport.
    val widthButton = remember { mutableIntStateOf(0) }



    // Keyed on state, so a new PagerState restarts collection. With a null state only null values
    // arrive and nothing scrolls.
    LaunchedEffect(state){
        // Scroll so the current page's tab sits centered in the viewport
        snapshotFlow { state?.currentPage }.collect {
            // The page index is used directly as the item index, so pages must be in the same
            // order as the pager. Example: a viewport of 0..1000 px and a 200 px tab give an
            // offset of -500+100 = -400, which places the tab at 400..600.
            if(it != null) lazyListState.animateScrollToItem(
                it,
                -(lazyListState.layoutInfo.viewportEndOffset - lazyListState.layoutInfo.viewportStartOffset)/2 + widthButton.intValue/2
            )

        }
    }


    Surface(
        modifier = Modifier.wrapContentWidth(),
        color = MaterialTheme.colorScheme.background,
        shadowElevation = shadowElevation
    ){
       Row(
           modifier = modifier,
           horizontalArrangement = Arrangement.SpaceBetween,
           verticalAlignment = Alignment.Top

       ) {
           // The weight lets the tabs take only the width left after the actions are measured.
           LazyRow(
               modifier = Modifier.weight(1f),
               state = lazyListState,
               horizontalArrangement = Arrangement.spacedBy(24.dp),
               content = PageHeaderPageHeaderClosure2x1x1(
                   pages,
                   selectedPage,
                   widthButton,
                   coroutineScope,
                   onSelectedPege,
                   density,
                   fontSize
               )
           )
           if (actions != null) {
               actions()
           }

       }
    }

}
