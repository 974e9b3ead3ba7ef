/*
 * Builds the app's Material 3 dialogs and bottom sheet: text confirm dialogs, a confirm dialog
 * with a native ad, a loading dialog with progress and remaining time, a single-line edit dialog
 * and a height-capped modal bottom sheet. Each public composable picks a container (AlertDialog,
 * BasicAlertDialog wrapped in a Surface, or ModalBottomSheet) and hands the body to a private
 * content composable. These share label helpers that turn a null button text into the confirm or
 * cancel string resource. State stays with the callers: visibility and text come in as parameters
 * or a MutableState, and changes leave through callbacks. Every AlertDialog and BasicAlertDialog
 * here turns off the platform default width, so the caller's modifier sets the size.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.layout
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.util.Utils
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Takes over the system back press and either exits at once or asks first in a yes/no ad dialog.
 * isShowBackDialog is the one flag that both the back handler and the dialog buttons write. Yes
 * runs onBack and then closes the dialog, while No or a tap outside only closes it.
 */
@Composable
fun BackHandlerDialg(
    isShowBackDialog: MutableState<Boolean>,
    onExitWithoutShowing:(()->Boolean)?=null,
    title:String,
    text:String,
    adUnit:String,
    onBack:() -> Unit
){
    // Registered whenever this composable is composed, so back presses reach the logic below
    // instead of the caller's own back handling.
    BackHandler(
        onBack = {
            if (onExitWithoutShowing!=null) {
                // The predicate is called on every press, so it can depend on current state. When
                // it returns true, onBack runs first and the flag is then cleared. When it returns
                // false, the flag is set and the dialog appears on the next recomposition.
                if (onExitWithoutShowing()) {
                    onBack()
                    isShowBackDialog.value = false
                }else{
                    isShowBackDialog.value = true
                }
            }else{
                isShowBackDialog.value = true
            }
        },
    )
    // Reading the MutableState subscribes this composable, so setting the flag from the handler or
    // the buttons adds or removes the dialog.
    if (isShowBackDialog.value){
        AppDialogWithAds(
            onDismissRequest = {
                isShowBackDialog.value = false
            },
            onConfirmClick = {
                onBack()
                isShowBackDialog.value = false
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical =  0.dp),
            confirmButtonText = stringResource(R.string.yes),
            dismissButtonText = stringResource(R.string.no),
            title = title,
            text = text,
            adUnit = adUnit
        )
    }
}

/**
 * Confirm dialog that shows a small native ad between its text and its buttons. BasicAlertDialog
 * supplies the window and outside-tap dismissal, the Surface supplies the AlertDialog shape and
 * the background colour, and AppDialogWithAdsContent lays out the body. Both an outside tap and
 * the dismiss button call onDismissRequest, and a null dismissButtonText leaves only the confirm
 * button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppDialogWithAds(
    onDismissRequest: () -> Unit,
    onConfirmClick: () -> Unit,
    modifier: Modifier = Modifier,
    confirmButtonText: String,
    dismissButtonText: String?= null,
    title: String,
    text: String,
    adUnit: String
) {
    // With the default width disabled, the caller's modifier sets the width, for example the
    // fillMaxWidth plus 8 dp horizontal padding passed by BackHandlerDialg.
    BasicAlertDialog(
        onDismissRequest = onDismissRequest,
        modifier = Modifier.then(modifier),
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Surface(
            modifier = Modifier,
            shape = AlertDialogDefaults.shape,
            color = MaterialTheme.colorScheme.background
        ) {
            AppDialogWithAdsContent(
                adUnit = adUnit,
                title = title,
                text = text,
                dismissButtonText = dismissButtonText,
                onDismissRequest = onDismissRequest,
                onConfirmClick = onConfirmClick,
                confirmButtonText = confirmButtonText
            )
        }
    }
}

/**
 * Text-only confirm dialog built on Material's AlertDialog. The confirm button is a filled button
 * with a 10 % primary tint. The dismiss button and an outside tap both call onDismissRequest.
 */
@Composable
fun AppDialog(
    onDismissRequest: () -> Unit,
    onConfirmClick: () -> Unit,
    modifier: Modifier = Modifier,
    confirmButtonText: String,
    dismissButtonText: String?=null,
    title:String,
    text:String
) {
    // Reused as containerColor so the dialog takes the screen background colour instead of
    // AlertDialog's default container colour.
    val background = MaterialTheme.colorScheme.background
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            Button(
                onClick = onConfirmClick,
                colors = ButtonDefaults.buttonColors(
                    containerColor =  MaterialTheme.colorScheme.primary.copy(alpha = 0.1f),
                    contentColor = MaterialTheme.colorScheme.primary
                )
            ) {
                AppDialogConfirmLabel(confirmButtonText)
            }

        },
        modifier = modifier,
        dismissButton = {
            if (dismissButtonText != null) {
                TextButton(
                    onClick = onDismissRequest,
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = MaterialTheme.colorScheme.onBackground
                    )
                ){
                    AppDialogDismissLabel(dismissButtonText)
                }
            }
        },
        title = {
            Text(
                text = title,
                fontWeight = FontWeight.Bold
            )
        },
        text = {
            Text(
                text = text,
                style = MaterialTheme.typography.bodyLarge
            )
        },
        containerColor = background,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    )
}

/**
 * Progress dialog whose only button (labelled cancel) and outside taps both call onDismissRequest.
 * loadingProgress is a fraction: values in (0, 1] draw a filled ring and a percentage, while 0,
 * negative values and values above 1 draw the spinning indeterminate ring. isFastLoading hides the
 * button, the filled ring, the percentage and the remaining-time row.
 */
@Composable
fun LoadingDialog(
    modifier: Modifier = Modifier,
    title:String,
    text:String,
    loadingProgress: Float = 0f,
    remainingTime: Long =0,
    isFastLoading: Boolean = false,
    onDismissRequest: () -> Unit,
) {
    val background = MaterialTheme.colorScheme.background
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            if (!isFastLoading) {
                Button(
                    onClick = onDismissRequest,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f),
                        contentColor = MaterialTheme.colorScheme.primary
                    )
                ) {
                    LoadingDialogConfirmLabel()
                }
            }
        },
        modifier = modifier,
        title = {
            Text(
                text = title,
                fontWeight = FontWeight.Bold
            )
        },
        text = {
            Row(verticalAlignment = Alignment.CenterVertically,) {
                Box(
                    modifier = Modifier
                        .size(42.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The out-of-range test ignores isFastLoading. For example, the default 0f or
                    // 1.5f both give the spinning ring, while 0.37f gives a ring filled to 37 %.
                    if (loadingProgress > 1f || loadingProgress <= 0f) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(42.dp),
                            strokeWidth = 4.dp,
                            strokeCap = StrokeCap.Round
                        )
                    } else {
                        if (!isFastLoading){
                            // Progress is passed as a lambda, so the indicator reads the value
                            // when it draws rather than when it is composed.
                            CircularProgressIndicator(
                                progress = { loadingProgress },
                                modifier = Modifier.size(42.dp),
                                strokeWidth = 4.dp,
                                strokeCap = StrokeCap.Round
                            )
                        }
                    }
                    if (!isFastLoading){
                        // Uses the default locale with one decimal place, and %% adds a literal
                        // percent sign. minOf caps the value at 100, so 0.456f shows 45.6% and
                        // 1.5f shows 100.0%. Some locales use a comma, giving 45,6%. The text is
                        // centred over the ring in the 42 dp box.
                        val percent = String.format(
                            Locale.getDefault(),
                            "%.1f%%",
                            minOf(loadingProgress * 100, 100f)
                        )
                        Text(
                            text =    percent,
                            style = MaterialTheme.typography.titleSmall.copy(
                                color = MaterialTheme.colorScheme.primary,
                                fontSize = 9.sp
                            )
                        )
                    }
                }
                Spacer(modifier = Modifier.size(16.dp))
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ){
                    Text(
                        text = text,
                        color = MaterialTheme.colorScheme.onBackground,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // The whole remaining-time row, including its 16 dp spacer, is left out in
                    // fast mode.
                    if (!isFastLoading) {
                        Spacer(modifier = Modifier.size(16.dp))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.SpaceBetween,
                        )
                        {
                            // uppercase() without a locale argument uses the invariant locale,
                            // unlike the percentage above, which uses the default locale.
                            Text(
                                text = stringResource(R.string.remaining_time).uppercase(),
                                color = MaterialTheme.colorScheme.onBackground,
                                style = MaterialTheme.typography.titleSmall,
                            )
                            // Negative remaining times are clamped to 0 before the Utils toTimer
                            // extension formats them.
                            Text(
                                text = with(Utils) { maxOf(remainingTime, 0).toTimer },
                                color = MaterialTheme.colorScheme.onBackground,
                                style = MaterialTheme.typography.titleSmall,
                            )
                        }
                    }
                }
            }
        },
        containerColor = background,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    )
}

/**
 * Information-only dialog. Its single button shows the platform OK string and, like an outside
 * tap, only calls onDismissRequest. A null dismiss text hides the second button.
 */
@Composable
fun AppDialogDescription(
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit,
    title:String,
    text:String
) {
    AppDialog(
        modifier = modifier,
        onDismissRequest = onDismissRequest,
        onConfirmClick = onDismissRequest,
        confirmButtonText = stringResource(android.R.string.ok),
        dismissButtonText = null,
        title = title,
        text = text
    )
}

/**
 * AppDialog overload for arbitrary content. Callers select it through the onDismiss/onConfirm
 * parameter names and the trailing content lambda. The title is drawn inside the text slot, 8 dp
 * above content, and AlertDialog's own title slot is null. onConfirm does nothing by default, and
 * null button texts fall back to the confirm and cancel strings.
 */
@Composable
fun AppDialog(
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit, onConfirm: () -> Unit = {},
    title: String,
    showConfirmButton:Boolean = true,
    showCancelButton:Boolean = true,
    btnComfirmText: String?=null,
    btnDismissText: String?=null,
    content: @Composable () -> Unit
) {
    val background = MaterialTheme.colorScheme.background
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            if (showConfirmButton) {
                Button(
                    onClick = onConfirm,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f),
                        contentColor = MaterialTheme.colorScheme.primary
                    )
                ) {
                    AppDialogConfirmLabel(btnComfirmText)
                }
            }
        },
        modifier = modifier,
        dismissButton = if (showCancelButton) {
            {
                TextButton(
                    onClick = onDismiss
                ) {
                    AppDialogDismissLabel(btnDismissText)
                }
            }
        } else {
            null
        },
        title = null,
        text = {
            Column(
                modifier = Modifier
            ) {
                Text(
                    text = title,
                    color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.titleSmall.copy(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
                Spacer(modifier = Modifier.height(8.dp))
                content()
            }
        },
        containerColor = background,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    )
}

/**
 * Single-line text-entry dialog built from BasicAlertDialog and a Surface, like AppDialogWithAds.
 * The text is owned by the caller: value is what the field shows, and each accepted edit is only
 * reported through onValueChange. The caller must store the edit and pass it back as value, or
 * typing shows no change. enableConfirmButton disables only the confirm button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppEditDialog(
    modifier: Modifier = Modifier,
    value: String,
    placeholder: String,
    onValueChange: (String) -> Unit,
    title: String,
    enableConfirmButton: Boolean = true,
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit
) {
    BasicAlertDialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(usePlatformDefaultWidth = false),
        modifier = modifier,
    ) {
        Surface(
            modifier =  Modifier,
            shape = AlertDialogDefaults.shape,
            color =  MaterialTheme.colorScheme.background,
        ) {
            // The limit is 300 bytes, not 300 characters. toByteArray encodes as UTF-8, so 300
            // ASCII letters fit, but only 150 two-byte characters such as Cyrillic letters.
            AppEditDialogContent(
                title = title,
                value = value,
                onValueChange = onValueChange,
                byteSize = 300,
                placeholder = placeholder,
                onDismissRequest = onDismissRequest,
                onConfirm = onConfirm,
                modifier = Modifier,
                enableConfirmButton = enableConfirmButton
            )
        }
    }
}

/**
 * Modal bottom sheet whose body is capped at a fraction of the height available to this
 * composable. The default sheet state skips the partially expanded state, so the sheet opens
 * fully. Dragging the sheet away or tapping outside calls onDismissRequest through
 * ModalBottomSheet. content and the close button instead get hideModalBottomSheet, which animates
 * the sheet closed before dismissing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppModalBottomSheet(
    modifier: Modifier = Modifier,
    title: String? = null,
    sheetState: SheetState =  rememberModalBottomSheetState(skipPartiallyExpanded = true),
    onDismissRequest: () -> Unit,
    constraintsMaxHeight: Float = 0.4f,
    shape: Shape =  BottomSheetDefaults.ExpandedShape,
    dragHandle: @Composable (() -> Unit) = {
        Box(
            modifier = Modifier
                .padding(top = 12.dp)
                .width(54.dp)
                .height(3.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(
                    color = Color.Gray
                )
        )
    },
    content: @Composable  ColumnScope.(hideModalBottomSheet:() -> Unit,) -> Unit
) {
    // This scope belongs to this composable, so a hide animation still running when the sheet
    // leaves composition is cancelled with it.
    val scope = rememberCoroutineScope()
    val hideModalBottomSheet: () -> Unit = {
        scope
            .launch { sheetState.hide() }
            .invokeOnCompletion {
                // invokeOnCompletion also runs when hide() is cancelled or fails. Checking
                // isVisible means onDismissRequest is only called if the sheet really ended up
                // hidden.
                if (!sheetState.isVisible) {
                    onDismissRequest()
                }
            }
    }
    BoxWithConstraints {
        // maxHeight is in pixels and is measured outside the sheet. For example, 2000 px available
        // times 0.4f gives a cap of 800f px, which AppModalBottomSheetContent converts to dp.
        val sheetMaxHeight = constraints.maxHeight * constraintsMaxHeight
        val background = MaterialTheme.colorScheme.background
        ModalBottomSheet(
            onDismissRequest = onDismissRequest,
            modifier = modifier,
            sheetState = sheetState,
            shape= shape,
            containerColor = background,
            dragHandle = dragHandle,
        ) {
            AppModalBottomSheetContent(
                title = title,
                onDismissRequest = onDismissRequest,
                hideModalBottomSheet= hideModalBottomSheet,
                sheetMaxHeight = sheetMaxHeight,
                content = content,
            )
        }
    }
}
/**
 * Layout modifier that measures the content with the incoming constraints and reports the full
 * maximum width and height as its own size. It therefore expects bounded maximum constraints, and
 * it leaves dialogPositionPlacement free to put the content anywhere in that area.
 */
fun Modifier.dialogPosition(pos: DialogPosition): Modifier =
    layout { measurable, constraints ->
        val placeable = measurable.measure(constraints)
        layout(constraints.maxWidth, constraints.maxHeight) {
            dialogPositionPlacement(
                pos, placeable, constraints, this
            )
        }
    }

/**
 * Uses the confirm string resource when text is null. Every confirm button here uses it except the
 * one in LoadingDialog.
 */
@Composable
private fun AppDialogConfirmLabel(text: String?) {
    Text(
        text = text ?: stringResource(R.string.confirm),
        fontWeight = FontWeight.Bold
    )
}

/**
 * Uses the cancel string when text is null. Unlike the confirm label, it is not bold.
 */
@Composable
private fun AppDialogDismissLabel(text: String?) {
    Text(text = text ?: stringResource(R.string.cancel))
}

/**
 * Always shows the cancel string, in bold, for LoadingDialog's only button.
 */
@Composable
private fun LoadingDialogConfirmLabel() {
    Text(
        text = stringResource(R.string.cancel),
        fontWeight = FontWeight.Bold
    )
}

/**
 * Title, text, a native ad of [adUnit] and the dismiss and confirm buttons of [AppDialogWithAds].
 */
@Composable
private fun AppDialogWithAdsContent(
    adUnit: String,
    title: String,
    text: String,
    dismissButtonText: String?,
    onDismissRequest: () -> Unit,
    onConfirmClick: () -> Unit,
    confirmButtonText: String
) {
    Column(
        modifier = Modifier.padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = text,
            style = MaterialTheme.typography.bodyLarge
        )
        // The ad is always requested as visible, using the small template at full width. The ad
        // unit id is passed through unchanged from the caller.
        AdTemplateNative(
            modifier = Modifier.fillMaxWidth(),
            adUnitId = adUnit,
            type = AdTemplateType.SMALL,
            visible = true
        )
        // Buttons are packed to the end of the row with 8 dp between them, dismiss before confirm.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (dismissButtonText != null) {
                TextButton(
                    onClick = onDismissRequest,
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = MaterialTheme.colorScheme.onBackground
                    )
                ) {
                    AppDialogDismissLabel(dismissButtonText)
                }
            }
            Button(
                onClick = onConfirmClick,
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f),
                    contentColor = MaterialTheme.colorScheme.primary
                )
            ) {
                AppDialogConfirmLabel(confirmButtonText)
            }
        }
    }
}

/**
 * Title, a text field limited to [byteSize] bytes and the cancel and confirm buttons of
 * [AppEditDialog].
 */
@Composable
private fun AppEditDialogContent(
    title: String,
    value: String,
    onValueChange: (String) -> Unit,
    byteSize: Int,
    placeholder: String,
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit,
    modifier: Modifier = Modifier,
    enableConfirmButton: Boolean = true
) {
    Column(
        modifier = modifier.padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold
        )
        OutlinedTextField(
            value = value,
            onValueChange = { if (it.toByteArray().size <= byteSize) onValueChange(it) },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text(text = placeholder) },
            singleLine = true
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Null labels on both buttons give the cancel and confirm strings. The buttons call
            // the dialog's callbacks directly.
            TextButton(
                onClick = onDismissRequest,
                colors = ButtonDefaults.textButtonColors(
                    contentColor = MaterialTheme.colorScheme.onBackground
                )
            ) {
                AppDialogDismissLabel(null)
            }
            // enabled affects only this button. The text field and the cancel button stay active.
            Button(
                onClick = onConfirm,
                enabled = enableConfirmButton,
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f),
                    contentColor = MaterialTheme.colorScheme.primary
                )
            ) {
                AppDialogConfirmLabel(null)
            }
        }
    }
}

/**
 * Body of [AppModalBottomSheet]: an optional title with a close button over the [content], at
 * most [sheetMaxHeight] pixels tall.
 */
@Composable
private fun AppModalBottomSheetContent(
    title: String?,
    onDismissRequest: () -> Unit,
    hideModalBottomSheet: () -> Unit,
    sheetMaxHeight: Float,
    content: @Composable ColumnScope.(hideModalBottomSheet: () -> Unit) -> Unit
) {
    // The pixel cap is converted to dp with the current density. For example, 800 px at density
    // 2.0 becomes 400 dp. The cap covers the title row and content together.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = with(LocalDensity.current) { sheetMaxHeight.toDp() })
            .padding(horizontal = 16.dp)
    ) {
        if (title != null) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = title,
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold
                )
                // Closes the sheet through the animated hide, not by calling onDismissRequest
                // directly. The icon has no content description.
                IconButton(onClick = hideModalBottomSheet) {
                    Icon(imageVector = Icons.Rounded.Close, contentDescription = null)
                }
            }
        }
        // content runs in this ColumnScope and receives the same hide callback, so items inside
        // the sheet can close it with the animation.
        content(hideModalBottomSheet)
    }
}

/** Places the dialog content at [pos] inside the whole [constraints], centred horizontally. */
private fun dialogPositionPlacement(
    pos: DialogPosition,
    placeable: Placeable,
    constraints: Constraints,
    scope: Placeable.PlacementScope
) = with(scope) {
    // Integer division centres the content horizontally. For example, 1080 px of space and a 900
    // px wide dialog give x = 90. An odd leftover loses its half pixel, and content wider than
    // maxWidth gets a negative x.
    val x = (constraints.maxWidth - placeable.width) / 2
    // With maxHeight 2000 and content 600 px tall, TOP gives y = 0, CENTER gives 700 and BOTTOM
    // gives 1400.
    val y = when (pos) {
        DialogPosition.TOP -> 0
        DialogPosition.CENTER -> (constraints.maxHeight - placeable.height) / 2
        DialogPosition.BOTTOM -> constraints.maxHeight - placeable.height
    }
    placeable.place(x, y)
}
