/*
 * Fills a lazy list with one header entry per page, each a text button showing the page's name
 * above a thin rounded bar. The class is itself a LazyListScope lambda, so it can be passed where
 * list content is expected, and invoke runs whenever that content is built. Each label reports its
 * measured width into per-item state, which then sizes the bar under it. Tapping a button starts a
 * coroutine in the given scope that passes the page's index to onSelectedPege.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.dalneren.audio.professionalaudioeditor.data.Pages
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Every item's button gives the same widthButton state to its positioning callback.
 */
internal class PageHeaderPageHeaderClosure2x1x1(
    private val pages: Array<Pages>,
    private val selectedPage: Pages,
    private val widthButton: MutableIntState,
    private val scope: CoroutineScope,
    private val onSelectedPege: suspend (CoroutineScope, Int) -> Unit,
    private val localDensity: Density,
    private val fontSize: TextUnit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // Items are keyed by PageHeaderPageHeaderClosure2x1x1x1. The index sent on tap is the
        // page's position in pages, so the third page sends 2.
        lazyListScope.itemsIndexed(
            items = pages,
            key = PageHeaderPageHeaderClosure2x1x1x1
        ) { index: Int, page: Pages ->
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The width is kept per item and starts at zero, so the bar has no width until the
                // label has been laid out once.
                val widthText = remember {
                    mutableStateOf(0.dp)
                }
                // The button for selectedPage is disabled, so it cannot be tapped again. Its
                // disabled colour is primary, which makes the current page's label stand out.
                TextButton(
                    onClick = {
                        scope.launch {
                            // The callback receives the launched coroutine's own scope, not the
                            // outer scope.
                            onSelectedPege(this, index)
                        }
                    },
                    modifier = Modifier
                        .height(38.dp)
                        .onGloballyPositioned(
                            remember { PageHeaderPageHeaderClosure2x1x1x2x1x1x1(widthButton) }
                        ),
                    enabled = selectedPage != page,
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = MaterialTheme.colorScheme.onBackground,
                        disabledContentColor = MaterialTheme.colorScheme.primary,
                    )
                ) {
                    Text(
                        text = stringResource(page.nameIdRes),
                        modifier = Modifier
                            .onGloballyPositioned {
                                // Layout reports the width in pixels, and toDp converts it with
                                // the supplied density. At density 2.0, a 120 px label gives a 60
                                // dp bar.
                                widthText.value = localDensity.run {
                                    it.size.width.toDp()
                                }
                            },
                        fontSize = fontSize
                    )
                }
                // Underline as wide as the label, coloured only for the selected page
                Spacer(
                    Modifier
                        .size(widthText.value, 3.dp)
                        .background(
                            color = if (selectedPage == page)
                                MaterialTheme.colorScheme.primary
                            else
                                Color.Transparent,
                            shape = CircleShape
                        )
                )
            }
        }
    }
}
