/*
 * Two Material 3 top bars on the background colour. ScreensTopBar shows a one-line bold title
 * between the back button and the actions. SearchTopBar puts a borderless search field in the
 * title slot and focuses it when it appears. All text, focus and callbacks are hoisted to the
 * caller, and icon content comes from ComposableSingletonsAppBarsKt.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import com.dalneren.audio.professionalaudioeditor.R

/**
 * Top bar of the screens: a back arrow that calls [onBack], the [title] and the [actions].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScreensTopBar(
    modifier: Modifier = Modifier,
    title: String = "",
    onBack: () -> Unit,
    actions: @Composable RowScope.() -> Unit = ComposableSingletonsAppBarsKt.lambda_2
) {
    // maxLines = 1 keeps a long title on one line instead of growing the bar. When no actions are
    // given, the default content lambda_2 is used.
    TopAppBar(
        title = {
            Text(
                text = title,
                fontWeight = FontWeight.Bold,
                maxLines = 1
            )
        },
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = onBack, content = ComposableSingletonsAppBarsKt.lambda_3)
        },
        actions = actions,
        colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background)
    )
}

/**
 * Top bar holding a search field that takes the focus when shown; the close button calls
 * [onClose].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchTopBar(
    searchQuery: String,
    onSearchQueryChange: (String) -> Unit,
    onClose: () -> Unit,
    focusRequester: FocusRequester,
    modifier: Modifier = Modifier
) {
    // Keyed by the requester, so focus is requested once when the bar enters composition and again
    // only for a new requester, not on each keystroke.
    LaunchedEffect(focusRequester) {
        // The effect runs after the composition is applied, and by then the focusRequester
        // modifier below is attached; requesting focus on an unattached requester throws.
        focusRequester.requestFocus()
    }
    // The field is controlled: it shows searchQuery, so the caller must feed each change back or
    // typed text will not appear. No KeyboardActions are set, so the Search key only sets the
    // keyboard's action key, and the query reaches the caller only through onSearchQueryChange.
    TopAppBar(
        title = {
            TextField(
                value = searchQuery,
                onValueChange = onSearchQueryChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester),
                placeholder = { Text(text = stringResource(R.string.search)) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                )
            )
        },
        modifier = modifier,
        actions = {
            IconButton(onClick = onClose, content = ComposableSingletonsAppBarsKt.lambda_1)
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background)
    )
}
