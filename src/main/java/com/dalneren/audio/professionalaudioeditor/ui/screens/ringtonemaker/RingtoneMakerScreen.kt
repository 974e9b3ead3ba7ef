/*
 * Builds the ringtone maker screen in Jetpack Compose: a scrolling contact list with each
 * contact's ringtone, an ad banner pinned to the bottom, a dialog asking for the write-settings
 * permission and a blocking progress dialog. RingtoneMakerScreen collects flows from
 * RingtoneMakerViewModel and keeps its local UI state in remembered holders. It passes those
 * holders, not their values, to the helper lambdas that build the list, react to reset state and
 * measure the banner, so they can read and change the same state. In the permission flow, the view
 * model raises the dialog flag, confirming opens the system write-settings page, and the launcher
 * callback then acts on the mode stored in settingPermissionRingtone. LoadingItems draws a
 * shimmering skeleton list, ItemButton draws a fixed-height action tile, and ContactListItem draws
 * one contact row.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.data.ringtone.Contact
import com.dalneren.audio.professionalaudioeditor.data.ringtone.RingtoneData
import com.dalneren.audio.professionalaudioeditor.review.InAppReview
import com.dalneren.audio.professionalaudioeditor.ui.components.AdmobBanner
import com.dalneren.audio.professionalaudioeditor.ui.components.AppDialog
import com.dalneren.audio.professionalaudioeditor.ui.components.LoadingDialog
import com.dalneren.audio.professionalaudioeditor.ui.components.ScreensTopBar
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.RingtoneMakerViewModel
import com.dalneren.audio.professionalaudioeditor.util.ColorUtil
import com.dalneren.audio.professionalaudioeditor.util.PermissionUtil
import com.dalneren.audio.professionalaudioeditor.util.RingtoneManagerHelper
import com.dalneren.audio.professionalaudioeditor.util.Utils.findActivity
import com.valentinilk.shimmer.shimmer
import kotlinx.coroutines.Job

@Composable
fun RingtoneMakerScreen(viewModel: RingtoneMakerViewModel, appViewModel: AppViewModel, onBack: () -> Unit, onNavigateSelectAudio: (Int) -> Unit) {
    // Kept as a State object rather than a delegated value, so the list builder receives the
    // holder and reads the current contacts when it runs.
    val contacts = viewModel.contacts.collectAsState()
    val context = LocalContext.current
    // The holder is kept apart from the delegate below because the reset effect needs the
    // MutableState itself, so it can show or hide the progress dialog.
    val showLoadingDialogState = remember { mutableStateOf(false) }
    var showLoadingDialog by showLoadingDialogState
    // Created once per composition from the activity found behind the current context; it is the
    // key of the review effect below.
    val reviewManager = remember { InAppReview(context.findActivity()) }
    val density = LocalDensity.current
    // Height of the bottom banner in dp, starting at 0 until the banner is first positioned; the
    // list builder receives it, so list content can leave room for the banner.
    val heightPaddingBanner = remember { mutableStateOf(0.dp) }
    val showDialogAskPermissionSetRingtone by viewModel.showDialogAskPermissionSetRingtone.collectAsState()
    // Mode read by the launcher callback: 2 means update a contact ringtone, and any other value,
    // including the starting 1, means open audio selection; the list builder receives the holder
    // and can set the mode before asking for permission.
    val settingPermissionRingtoneState = remember { mutableIntStateOf(1) }
    var settingPermissionRingtone by settingPermissionRingtoneState
    // The activity result code is ignored; the permission is checked again, because the settings
    // page can return without the user granting it.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Runs when the user comes back from the system write-settings screen.
        if (PermissionUtil.checkSystemWritePermission(context)) {
            // For example, with mode 2 a grant calls updateRingtoneContact(null, 2); with mode 1
            // it navigates with argument 1.
            if (settingPermissionRingtone == 2) {
                viewModel.updateRingtoneContact(null, 2)
            } else {
                onNavigateSelectAudio(1)
            }
        } else {
            // Denial only shows a short toast and leaves the mode and dialog flags untouched, so
            // the user can start the flow again.
            Toast.makeText(context, "Permission to set ringtone was denied.", Toast.LENGTH_SHORT).show()
        }
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = { ScreensTopBar(title = stringResource(id = R.string.ringtone_maker), onBack = onBack) }
    ) { innerPadding ->
        val coroutineScope = rememberCoroutineScope()
        // Holds a coroutine Job or null, shared with the list content through the holder, so a
        // running job can be found and replaced later.
        val currentContactJob = remember { mutableStateOf<Job?>(null) }
        val listState = rememberLazyListState()
        // Read straight from the view model rather than collected, and used as the remember key
        // for the dispose effect below.
        val ringtoneDataMap = viewModel.ringtoneDataMap
        val currentContactPlay = remember { mutableStateOf<Contact?>(null) }
        // Keyed on reviewManager, so the effect starts once for this screen; a new block built on
        // a later recomposition does not restart it, because LaunchedEffect keeps the block it
        // started with.
        LaunchedEffect(reviewManager, RingtoneMakerScreenRingtoneMakerScreenClosure2x1(reviewManager, coroutineScope))
        val resetState = viewModel.resetRingtoneState.collectAsState()
        // Keyed on the reset state value, so the effect is cancelled and started again each time
        // the view model emits a different reset state; it gets the loading-dialog holder to drive
        // the progress dialog.
        LaunchedEffect(
            resetState.value,
            RingtoneMakerScreenRingtoneMakerScreenClosure2x2(viewModel, context, resetState, showLoadingDialogState)
        )
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding), contentAlignment = Alignment.TopStart) {
            val allRingtone = viewModel.allRingtone.collectAsState()
            // Looked up once and remembered; if the helper returns no default ringtone data, the
            // name falls back to empty.
            val defaultRingtoneName = remember { RingtoneManagerHelper.getDefaultRingtoneData(context)?.name ?: "" }
            // All list content comes from one builder lambda that gets every holder and callback,
            // so taps, playback and permission requests are handled there.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                content = RingtoneMakerScreenRingtoneMakerScreenClosure2x3x1(
                    contacts,
                    defaultRingtoneName,
                    context,
                    onNavigateSelectAudio,
                    viewModel,
                    settingPermissionRingtoneState,
                    allRingtone,
                    ringtoneDataMap,
                    currentContactPlay,
                    coroutineScope,
                    currentContactJob,
                    heightPaddingBanner
                )
            )
            // Remembered per density, because converting the banner's pixel height to dp needs the
            // current density; a density change builds a new callback.
            val onBannerPositioned = remember(density) {
                RingtoneMakerScreenRingtoneMakerScreenClosure2x3x2x1(density, heightPaddingBanner)
            }
            // Drawn over the list at the bottom of the Box, which is why the list needs the
            // measured banner height; the last argument is false while the app-open ad is showing.
            AdmobBanner(
                Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .onGloballyPositioned(onBannerPositioned),
                stringResource(id = R.string.ad_banner_contatcts),
                !appViewModel.isShowingOpenAd
            )
        }
        // Keyed on Unit, so the effect is set up once when the screen enters composition and
        // disposed once when it leaves; a remembered lambda rebuilt later for a new map does not
        // restart it.
        DisposableEffect(Unit, remember(ringtoneDataMap) { RingtoneMakerScreenRingtoneMakerScreenClosure2x4x1(ringtoneDataMap) })
    }
    // Shown only on API 23 and above, where the write-settings permission page that the confirm
    // button opens is available.
    if (showDialogAskPermissionSetRingtone && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Both buttons clear the view model flag first, so the dialog does not come back when the
        // screen recomposes while the settings page is open.
        AppDialog(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            onDismissRequest = { viewModel.showDialogAskPermissionSetRingtone(false) },
            onConfirmClick = {
                viewModel.showDialogAskPermissionSetRingtone(false)
                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                intent.data = Uri.parse("package:${context.packageName}")
                launcher.launch(intent)
            },
            confirmButtonText = stringResource(id = R.string.grant),
            dismissButtonText = stringResource(id = android.R.string.cancel),
            title = stringResource(id = R.string.permission_is_required),
            text = stringResource(id = R.string.setting_ringtone_permission),
        )
    }
    // The same holder is also given to the reset effect, so the progress dialog can be shown or
    // hidden from there or dismissed by the user here.
    if (showLoadingDialog) {
        LoadingDialog(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            title = stringResource(id = R.string.setting_ringtone),
            text = stringResource(id = R.string.setting_ringtone_please_wait),
            onDismissRequest = { showLoadingDialog = false }
        )
    }
}

/**
 * Skeleton placeholder drawn as one shimmer surface: a header row of two blocks, then 15
 * contact-shaped rows, all in the theme's tertiary colour at 30% alpha.
 */
@Composable
fun LoadingItems() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 8.dp)
            .shimmer(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val tertiaryColor = MaterialTheme.colorScheme.tertiary.copy(alpha = 0.3f)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, end = 8.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The weights split the header row 70/30 after the 8dp gap, matching a wide and a
            // narrow 80dp tile.
            Spacer(
                modifier = Modifier
                    .weight(0.7f)
                    .height(80.dp)
                    .background(tertiaryColor, shape = RoundedCornerShape(5.dp))
            )
            Spacer(
                modifier = Modifier
                    .weight(0.3f)
                    .height(80.dp)
                    .background(tertiaryColor, shape = RoundedCornerShape(5.dp))
            )
        }
        // Indices 0, 4, 8 and 12 each get a small pill above their row first, so the 15 rows fall
        // into four groups of 4, 4, 4 and 3.
        repeat(15) {
            if (it % 4 == 0) Spacer(modifier = Modifier.size(16.dp, 20.dp).background(tertiaryColor, CircleShape))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp, bottom = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Same 48dp circle as the avatar in ContactListItem, so the switch from skeleton
                // to real rows keeps the layout.
                Spacer(
                    modifier = Modifier
                        .size(48.dp)
                        .background(tertiaryColor, CircleShape)
                )
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 12.dp),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(20.dp)
                            .background(tertiaryColor, CircleShape)
                    )
                    // Half-width bar standing in for the shorter ringtone line under the name.
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth(0.5f)
                            .height(10.dp)
                            .background(tertiaryColor, CircleShape)
                    )
                }
            }
        }
    }
}

/**
 * Clickable tile fixed at 80dp high with a bold title and a dimmed subtitle, both centred; the
 * caller's modifier sets its width, for example a row weight.
 */
@Composable
fun ItemButton(onClick: () -> Unit, modifier: Modifier, color: Color, contentColor: Color, text: String, subtext: String) {
    Surface(
        onClick = onClick,
        modifier = modifier.height(80.dp),
        shape = RoundedCornerShape(5.dp),
        color = color,
        contentColor = contentColor,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The line height equals the font size, so a two-line title and the subtitle can fit
            // inside the 80dp tile.
            Text(text = text, fontSize = 16.sp, lineHeight = 16.sp, fontWeight = FontWeight.Black, textAlign = TextAlign.Center, maxLines = 2)
            // The subtitle uses the content colour at half alpha and is cut with an ellipsis after
            // two lines.
            Text(text = subtext, modifier = Modifier.padding(horizontal = 16.dp), color = contentColor.copy(0.5f), fontSize = 12.sp, lineHeight = 14.sp, fontWeight = FontWeight.Medium, textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis, maxLines = 2)
        }
    }
}

/**
 * One contact row: a coloured initial avatar, the name, a default badge when the contact has no
 * ringtone URI, the ringtone name or a shimmer bar, and a play button at the end.
 */
@Composable
fun ContactListItem(
    modifier: Modifier, contact: Contact, currentConctactPlay: Contact?, ringtone: RingtoneData?, onClick: () -> Unit, onPlay: ()  -> Unit
) {
    Surface(onClick = onClick, modifier = modifier, color = MaterialTheme.colorScheme.background) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Remembered per contact.id but computed from the name, so the colour only changes
            // when the row shows a different contact id.
            val color = remember(contact.id) { ColorUtil.vibrantColor(contact.name) }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .size(48.dp)
                        .background(color.copy(alpha = 0.5f), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    // Shows the first character of the name, or empty text when the name is null
                    // or empty.
                    Text(
                        text = contact.name?.firstOrNull()?.toString().orEmpty(),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        color = color
                    )
                }
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Text(text = contact.name ?: "", style = MaterialTheme.typography.titleMedium)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Badge shown for contacts that still use the default ringtone
                        if (contact.ringtoneUri == null) {
                            val primaryColor = MaterialTheme.colorScheme.primary
                            Box(
                                modifier = Modifier
                                    .padding(end = 4.dp)
                                    .background(primaryColor.copy(alpha = 0.1f), CircleShape)
                            ) {
                                Text(
                                    text = stringResource(id = R.string.default_ringtone),
                                    modifier = Modifier.padding(horizontal = 4.dp),
                                    color = primaryColor,
                                    fontSize = 10.sp,
                                    lineHeight = 12.sp
                                )
                            }
                        }
                        // When no RingtoneData is passed, a shimmering 100dp bar takes the place
                        // of the name, at the same alpha as the skeleton bars.
                        if (ringtone != null) {
                            Text(
                                text = ringtone.name,
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                                modifier = Modifier.fillMaxWidth()
                            )
                        } else {
                            Spacer(
                                modifier = Modifier
                                    .shimmer()
                                    .background(MaterialTheme.colorScheme.tertiary.copy(alpha = 0.3f), CircleShape)
                                    .height(10.dp)
                                    .width(100.dp)
                            )
                        }
                    }
                }
            }
            // The icon content is built from both the currently playing contact and this contact,
            // so each row can draw its own icon depending on whether it is the one playing.
            IconButton(
                onClick = onPlay,
                content = RingtoneMakerScreenContactListItemClosure1x1x2(currentConctactPlay, contact)
            )
        }
    }
}
