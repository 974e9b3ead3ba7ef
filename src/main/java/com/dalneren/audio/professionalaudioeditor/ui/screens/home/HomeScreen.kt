/*
 * Builds the app's home screen: a scrolling grid of tool tiles, an optional native ad and "more
 * options" row, a dialog that sends the user to system settings, and an exit-confirmation back
 * handler. Tool clicks are gated by runtime permissions: navigateWithPermission either acts at
 * once or stores the wanted destination in navigateOptionMap under "navigation_with_permission",
 * bumps a per-option counter and launches a permission request. When a request comes back fully
 * granted, or the user returns from the settings screen, verifyHandleGrantedPermissions checks
 * storage access and handleGrantedPermissions loads songs if needed, follows the stored
 * destination and clears the map. isPermissionHandled is shared by these paths so the
 * settings-return callback does not handle a grant a second time. The requested permission sets
 * depend on SDK level: READ_MEDIA_AUDIO from Android 13, READ_EXTERNAL_STORAGE from Android 10,
 * and WRITE_EXTERNAL_STORAGE as well below that.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.appbrain.AppBrain
import com.eygraber.compose.permissionx.MultiplePermissionsState
import com.eygraber.compose.permissionx.rememberMultiplePermissionsState
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.billing.PurchaseManager
import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import com.dalneren.audio.professionalaudioeditor.persistence.clearPermissionCount
import com.dalneren.audio.professionalaudioeditor.persistence.hasReachedDenialLimit
import com.dalneren.audio.professionalaudioeditor.persistence.increasePermissionCount
import com.dalneren.audio.professionalaudioeditor.ui.components.AdTemplateNative
import com.dalneren.audio.professionalaudioeditor.ui.components.AdTemplateType
import com.dalneren.audio.professionalaudioeditor.ui.components.AppDialog
import com.dalneren.audio.professionalaudioeditor.ui.components.BackHandlerDialg
import com.dalneren.audio.professionalaudioeditor.ui.components.GradientButton
import com.dalneren.audio.professionalaudioeditor.ui.theme.Blue
import com.dalneren.audio.professionalaudioeditor.ui.theme.Purple
import com.dalneren.audio.professionalaudioeditor.ui.theme.StrongPurple
import com.dalneren.audio.professionalaudioeditor.ui.theme.SunBlue
import com.dalneren.audio.professionalaudioeditor.ui.theme.WhenGreen
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.BillingViewModel
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.RingtoneMakerViewModel
import com.dalneren.audio.professionalaudioeditor.util.FileUtil
import com.dalneren.audio.professionalaudioeditor.util.PermissionUtil
import com.dalneren.audio.professionalaudioeditor.util.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    ringtoneMakerViewModel: RingtoneMakerViewModel,
    audioViewModel: AppViewModel,
    billingViewModel: BillingViewModel,
    onNavigateOptions: (AppOptions) -> Unit,
    onNavigateOpenOutputFolder: () -> Unit,
    onNavigateOffers: () -> Unit,
){
    // Collected as state so the screen recomposes when the flow changes; ads are hidden if either
    // this flag or PurchaseManager.isAccessAdFree says the user is ad-free, so the UI can drop ads
    // at once without waiting for the purchase check to change.
    val updateUiRemoveAd by billingViewModel.updateUiRemoveAd.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    // The pinned behaviour keeps the top bar in place while still letting it react to content
    // scrolling, through the nestedScroll connection attached to the Scaffold below.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())

    // Set to true by navigateWithPermission once an option's denial limit is reached; it drives
    // the AppDialog near the end of this function, which offers to open the app's system settings.
    var isShowConfigPermissionDialog = remember {
        mutableStateOf(false)
    }
    // Holds at most one pending destination, under the single key "navigation_with_permission", so
    // a newer request overwrites an older one. It is written before a permission request and
    // cleared by handleGrantedPermissions. It uses plain remember, so unlike isPermissionHandled
    // it is not restored after recreation.
    val navigateOptionMap = remember {
        mutableStateMapOf<String, AppOptions>()
    }
    // rememberSaveable keeps this flag across configuration changes; handleGrantedPermissions sets
    // it to true, and the settings launcher reads it to decide whether to re-check permissions.
    var isPermissionHandled = rememberSaveable(init = HomeScreenHomeScreenIsPermissionHandledClosure2)
    // The callback gets one grant flag per requested permission. Only when every flag is true is
    // the storage counter cleared and the pending destination followed; a partial grant does
    // nothing here and leaves the destination stored in navigateOptionMap.
    val storagePermissionState =rememberStoragePermissionState{ permission ->
        if(permission.values.all{it}){
            clearPermissionCount("storage_permission")

            verifyHandleGrantedPermissions(context, audioViewModel, navigateOptionMap, onNavigateOpenOutputFolder, coroutineScope, onNavigateOptions, isPermissionHandled, ringtoneMakerViewModel)
        }
    }

    // Same flow as the storage state, but for the contacts set; a full grant also clears the
    // contacts counter before the shared grant handling runs.
    val contactPermissionState =rememberContactPermissionState{ permission ->
        if(permission.values.all{it}){
            clearPermissionCount("contacts_permission_count")

            verifyHandleGrantedPermissions(context, audioViewModel, navigateOptionMap, onNavigateOpenOutputFolder, coroutineScope, onNavigateOptions, isPermissionHandled, ringtoneMakerViewModel)
        }
    }

    // Same flow for the recorder set; the recorder counter is cleared only when audio recording
    // and storage are both granted.
    val recorderStoragePermissionState =rememberRecorderPermissionState{ permission ->
        if(permission.values.all{it}){
            clearPermissionCount("recorder_permission_count")

            verifyHandleGrantedPermissions(context, audioViewModel, navigateOptionMap, onNavigateOpenOutputFolder, coroutineScope, onNavigateOptions, isPermissionHandled, ringtoneMakerViewModel)
        }
    }

    // Coming back from the system settings screen yields no permission map, so the current grants
    // are checked again here. The check is skipped once a grant has already been handled, which
    // keeps the stored destination from being followed twice.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if(!isPermissionHandled.value){
            Timber.d("launcherSettingPermission 1")

            verifyHandleGrantedPermissions(context, audioViewModel, navigateOptionMap, onNavigateOpenOutputFolder, coroutineScope, onNavigateOptions, isPermissionHandled, ringtoneMakerViewModel)
        }
    }

    // A null uri (picker cancelled) or one FileUtil cannot read leaves the screen as it is.
    // Otherwise frame extraction starts and the video is stored on the view model before
    // navigating, so the VideoToAudio screen finds its selection already set.
    val launcherGetImage = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let {
            val videoLoadedData = FileUtil.getVideoDataFromUri(context, it)
            videoLoadedData?.let {
                audioViewModel.extractFrame(it)
                audioViewModel.selectedSingleVideo.value = it
                onNavigateOptions(AppOptions.VideoToAudio)
            }
        }
    }

    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            TopAppBar(title = {
                Text(
                    text = stringResource(R.string.app_name),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.headlineMedium
                )

            }, scrollBehavior = scrollBehavior,
            )

        }
    ) { innerScaffold ->

        Column(
            modifier = Modifier
                .padding(innerScaffold)
                .padding(horizontal = 16.dp, vertical = 0.dp)
                .verticalScroll(rememberScrollState())
                .animateContentSize()
        ){
            // The visible flag hides the ad while an app-open ad is on screen, without removing it
            // from composition.
            if (!PurchaseManager.isAccessAdFree(context) && !updateUiRemoveAd) {
                AdTemplateNative(
                    modifier = Modifier.padding(bottom = 16.dp),
                    adUnitId = stringResource(R.string.ad_native_home_screen),
                    type = AdTemplateType.SMALL,
                    visible = !audioViewModel.isShowingOpenAd
                )
            }

            // Three rows of three equal-weight tiles follow; each tile's click handler is built
            // from the permission states, launchers, map and callbacks captured in this function.
            Row (modifier = Modifier
                .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ){
                // Each handler is created inline on every recomposition, unlike the remembered
                // remove-ads handler further down.
                GradientButton(
                    onClick = HomeScreenHomeScreenClosure2x1x1x1(
                        storagePermissionState, onNavigateOpenOutputFolder, launcherGetImage, contactPermissionState, navigateOptionMap, onNavigateOptions, isShowConfigPermissionDialog
                    ),
                    modifier = Modifier
                        .weight(1f),
                    primaryColor = Purple,
                    secundary = Blue,
                    painter = painterResource(R.drawable.ic_compress),
                    text = stringResource(R.string.compress)
                )

                GradientButton(
                    modifier = Modifier
                        .weight(1f),
                    onClick = HomeScreenHomeScreenClosure2x1x1x2(
                        storagePermissionState, onNavigateOpenOutputFolder, launcherGetImage, contactPermissionState, navigateOptionMap, onNavigateOptions, isShowConfigPermissionDialog
                    ),
                    primaryColor = Blue,
                    secundary = WhenGreen,
                    painter = painterResource(R.drawable.ic_converter),
                    text = stringResource(R.string.converter)
                )

                GradientButton(
                    modifier = Modifier
                        .weight(1f),
                    onClick = HomeScreenHomeScreenClosure2x1x1x3(
                        storagePermissionState, onNavigateOpenOutputFolder, launcherGetImage, contactPermissionState, navigateOptionMap, onNavigateOptions, isShowConfigPermissionDialog
                    ),
                    primaryColor = SunBlue,
                    secundary = StrongPurple,
                    painter = painterResource(R.drawable.ic_cut),
                    text = stringResource(R.string.cut)
                )
            }

            Row (modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ){
                GradientButton(
                    modifier = Modifier
                        .weight(1f),
                    onClick = HomeScreenHomeScreenClosure2x1x2x1(
                        storagePermissionState, onNavigateOpenOutputFolder, launcherGetImage, contactPermissionState, navigateOptionMap, onNavigateOptions, isShowConfigPermissionDialog
                    ),
                    primaryColor = StrongPurple,
                    secundary = Purple,
                    painter = painterResource(R.drawable.ic_join),
                    text = stringResource(R.string.merge)
                )
                GradientButton(
                    modifier = Modifier
                        .weight(1f),
                    onClick = HomeScreenHomeScreenClosure2x1x2x2(
                        storagePermissionState, onNavigateOpenOutputFolder, launcherGetImage, contactPermissionState, navigateOptionMap, onNavigateOptions, isShowConfigPermissionDialog
                    ),
                    primaryColor = StrongPurple,
                    secundary = SunBlue,
                    painter = painterResource(R.drawable.ic_video_to_audio),
                    text = stringResource(R.string.video_to_audio)
                )

                // The recorder tile passes recorderStoragePermissionState in the slot where the
                // other tiles pass storagePermissionState.
                GradientButton(
                    modifier = Modifier
                        .weight(1f),
                    onClick = HomeScreenHomeScreenClosure2x1x2x3(
                        recorderStoragePermissionState, onNavigateOpenOutputFolder, launcherGetImage, contactPermissionState, navigateOptionMap, onNavigateOptions, isShowConfigPermissionDialog
                    ),
                    primaryColor = Blue,
                    secundary = SunBlue,
                    painter = painterResource(R.drawable.ic_microphone),
                    text = stringResource(R.string.recorder)
                )
            }

            Row (modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ){
                // This handler takes its arguments in a different order from the others: storage
                // state, contact state and onNavigateOptions come first.
                GradientButton(
                    modifier = Modifier
                        .weight(1f),
                    onClick = HomeScreenHomeScreenClosure2x1x3x1(
                        storagePermissionState, contactPermissionState, onNavigateOptions, onNavigateOpenOutputFolder, launcherGetImage, navigateOptionMap, isShowConfigPermissionDialog
                    ),
                    primaryColor = StrongPurple,
                    secundary = WhenGreen,
                    painter = painterResource(R.drawable.ic_ringtone_maker),
                    text = stringResource(R.string.ringtone_maker)
                )

                // The equalizer handler is the only tile handler that is not given the contact
                // permission state.
                GradientButton(
                    modifier = Modifier
                        .weight(1f),
                    onClick = HomeScreenHomeScreenClosure2x1x3x2(
                        storagePermissionState, onNavigateOpenOutputFolder, launcherGetImage, navigateOptionMap, onNavigateOptions, isShowConfigPermissionDialog
                    ),
                    primaryColor = Purple,
                    secundary = SunBlue,
                    painter = painterResource(R.drawable.ic_mixer_audio),
                    text =  stringResource(R.string.equalizer)
                )
                GradientButton(
                    modifier = Modifier
                        .weight(1f),
                    onClick = HomeScreenHomeScreenClosure2x1x3x3(
                        storagePermissionState, onNavigateOpenOutputFolder, launcherGetImage, contactPermissionState, navigateOptionMap, onNavigateOptions, isShowConfigPermissionDialog
                    ),
                    primaryColor = StrongPurple,
                    secundary = SunBlue,
                    painter = painterResource(R.drawable.ic_mixer),
                    text = stringResource(R.string.mixer)
                )
            }

            // A full-width button of at least 120 dp whose click handler is built from the same
            // captured values as the tiles.
            Button(onClick = HomeScreenHomeScreenClosure2x1x4(
                storagePermissionState, onNavigateOpenOutputFolder, launcherGetImage, contactPermissionState, navigateOptionMap, onNavigateOptions, isShowConfigPermissionDialog
            ),
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 120.dp)
                    .padding(top = 16.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.onBackground
                ),
                shape = RoundedCornerShape(12.dp)
            ) {
                Column (modifier = Modifier.fillMaxWidth()){
                    // A 4 dp strip in the surface colour across the top of the button's content,
                    // above the pill-shaped label.
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(4.dp)
                            .background(MaterialTheme.colorScheme.surface)
                    )

                    // The label is a fixed English string, and the secondary-coloured pill is
                    // drawn between the two paddings, so the outer padding acts as margin and the
                    // inner padding sits inside the pill.
                    Text(
                        text = "Remove Ads",
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        color = Color.White,
                        fontFamily = FontFamily.SansSerif,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 4.dp, horizontal = 10.dp)
                            .background(MaterialTheme.colorScheme.secondary, RoundedCornerShape(12.dp))
                            .padding(horizontal = 16.dp, vertical = 8.dp)
                    )
                }
            }

            // The More Options row is shown under the same ad-free condition as the native ad, so
            // purchasing removes both.
            if (!PurchaseManager.isAccessAdFree(context) && !updateUiRemoveAd) {
                MoreOptions(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp),
                    onRemoveAds = remember(onNavigateOffers){ HomeScreenHomeScreenClosure2x1x5x1(onNavigateOffers) }
                )
            }

        }
    }

    // Dismissing only hides the dialog. Confirming hides it and opens this app's details page in
    // system settings through launcher, so returning from settings triggers the re-check in that
    // launcher's callback.
    if(isShowConfigPermissionDialog.value){
        val confirmText = stringResource(R.string.confirm)
        val dismissText = stringResource(android.R.string.cancel)
        val bodyText = stringResource(R.string.permission_instructions)

        AppDialog(
            onDismissRequest = {
                isShowConfigPermissionDialog.value = false
            },
            onConfirmClick = {
                isShowConfigPermissionDialog.value = false
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                val uri = Uri.fromParts("package", context.packageName, null)
                intent.data = uri
                intent.putExtra("", "")
                launcher.launch(intent)
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 0.dp),
            confirmButtonText = confirmText,
            dismissButtonText = dismissText,
            title = stringResource(R.string.open_settings),
            text = bodyText
        )
    }

    // Keyed on Unit, this runs each time HomeScreen enters composition, so the home screen starts
    // with no selected audios.
    LaunchedEffect(Unit){
        audioViewModel.clearSelectedAudios()
    }

    // Holds whether the exit confirmation is showing; BackHandlerDialg receives it together with
    // the exit dialog's native ad unit.
    val isShowBackDialog = remember {
        mutableStateOf(false)
    }

    // Confirming exit finishes the activity found from the composition's context, then resets the
    // flag.
    BackHandlerDialg(isShowBackDialog, title = stringResource(R.string.confirm_exit), text = stringResource(R.string.do_you_really_want_to_exit_the_app), adUnit = stringResource(R.string.ad_native_exit_dialog), onBack = {
        with(Utils) { context.findActivity() }.finish()
        isShowBackDialog.value = false
    } )
}

/**
 * Shows a faded "more options" header with a divider line, then a row holding the offer wall tile
 * and the remove-ads tile at equal weight, separated by 12 dp.
 */
@Composable
fun MoreOptions(modifier: Modifier, onRemoveAds: () -> Unit) {
    Column (modifier = modifier){
        Row(modifier = Modifier
            .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start)
        {
            Text(text = stringResource(R.string.more_options), style = MaterialTheme.typography.titleMedium.copy(color = MaterialTheme.colorScheme.onBackground.copy(0.3f)))
            Spacer(Modifier.size(8.dp))
            // Takes the remaining width as a 2 dp line; 100 percent end corners round only its
            // right end fully.
            Spacer(modifier = Modifier
                .weight(1f)
                .height(2.dp)
                .background(MaterialTheme.colorScheme.onBackground.copy(0.1f), RoundedCornerShape(topEndPercent = 100, bottomEndPercent = 100)))

        }

        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        )
        {
            OfferwallButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            )
            Spacer(Modifier.size(12.dp))
            MoreOptionButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                onClick = onRemoveAds,
                text =  stringResource(R.string.remove_ads),
                iconPainter = painterResource(R.drawable.ic_adremoval)
            )
        }

    }
}

/**
 * Hosts an inflated CardView because the offer wall click listener is attached to an Android View,
 * not to a composable. The 106 dp height is converted to pixels because ViewGroup.LayoutParams
 * takes pixels; at density 2.0 that gives 212 px. The factory is remembered per colour and height.
 * If AppBrain setup throws, the error is printed and the card is still shown, without the
 * listener.
 */
@Composable
fun OfferwallButton(modifier: Modifier = Modifier) {
    val density = LocalDensity.current
    val heightInPx = with(density) { (106).dp.roundToPx() }
    val color = MaterialTheme.colorScheme.tertiary
    // Colour and height are read outside the factory lambda, since the factory does not run in a
    // composable context where MaterialTheme or LocalDensity could be read.
    val factory = remember(color, heightInPx) {
        { context: Context ->
            val rootView = LayoutInflater.from(context).inflate(R.layout.view_button, null, false) as CardView
            rootView.setCardBackgroundColor(color.toArgb())
            rootView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                heightInPx
            )
            try {
                AppBrain.init(context)
                AppBrain.getAds().setOfferWallClickListener(context, rootView) {
                    Timber.i("MainActivity.onClick OFFERWALL")
                }
            }
            catch (e: Exception){
                e.printStackTrace()
            }
            rootView
        }
    }

    AndroidView(
        factory = factory,
        modifier = modifier
    )
}

/**
 * A transparent Surface supplies the click handling, while the Box draws the rounded tertiary
 * background. The icon and label are centred in a 100 dp column, and attribuitions is drawn last
 * in the Box, so it sits over the column's top-start corner.
 */
@Composable
fun MoreOptionButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = HomeScreenMoreOptionButtonClosure,
    text: String = "",
    iconPainter: Painter,
    attribuitions: @Composable  () -> Unit = {}
) {
    Surface(
        onClick = onClick,
        modifier = modifier,
        color = Color.Transparent
    ) {
        Box (modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.tertiary, RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.TopStart
        ){
            Column(
                modifier = Modifier
                    .height(100.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // The label text doubles as the icon's content description.
                Icon(iconPainter, text, tint = Color.White)

                Spacer(Modifier.size(4.dp))

                Text(
                    text = text,
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.White,
                    textAlign = TextAlign.Center
                )

            }
            attribuitions()
        }

    }
}

/**
 * Storage set by SDK level: READ_MEDIA_AUDIO from Android 13, READ_EXTERNAL_STORAGE from Android
 * 10 to 12, and read plus write external storage below Android 10.
 */
@Composable
fun rememberStoragePermissionState(onPermissionResult: (Map<String, Boolean>) -> Unit = HomeScreenRememberStoragePermissionStateClosure): MultiplePermissionsState {
    return rememberMultiplePermissionsState(permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        listOf(
            android.Manifest.permission.READ_MEDIA_AUDIO,
        )
    }
    else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
        listOf(
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
        )
    }
    else{
        listOf(
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        )
    },
        onResult = onPermissionResult)
}

/**
 * The same storage set as rememberStoragePermissionState for each SDK level, plus READ_CONTACTS
 * and WRITE_CONTACTS, so a full grant covers both the audio files and the contacts.
 */
@Composable
fun rememberContactPermissionState(onPermissionResult: (Map<String, Boolean>) -> Unit = HomeScreenRememberContactPermissionStateClosure): MultiplePermissionsState {
    return rememberMultiplePermissionsState(permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        listOf(
            android.Manifest.permission.READ_MEDIA_AUDIO,
            android.Manifest.permission.WRITE_CONTACTS,
            android.Manifest.permission.READ_CONTACTS
        )
    }
    else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
        listOf(
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_CONTACTS,
            android.Manifest.permission.READ_CONTACTS
        )
    }
    else{
        listOf(
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_CONTACTS,
            android.Manifest.permission.READ_CONTACTS
        )
    },
        onResult = onPermissionResult)
}

/**
 * The same storage set for each SDK level, plus RECORD_AUDIO.
 */
@Composable
fun rememberRecorderPermissionState(onPermissionResult: (Map<String, Boolean>) -> Unit = HomeScreenRememberRecorderPermissionStateClosure): MultiplePermissionsState {
    return rememberMultiplePermissionsState(permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
        listOf(
            android.Manifest.permission.READ_MEDIA_AUDIO,
            android.Manifest.permission.RECORD_AUDIO
        )
    }
    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
        listOf(
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.RECORD_AUDIO
        )
    }
    else{
        listOf(
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.RECORD_AUDIO
        )
    },
        onResult = onPermissionResult)
}


/**
 * Only the storage part is checked here, never contacts or audio recording. On the
 * permission-result paths those were already required by the all-granted check; on the
 * settings-return path, storage alone decides whether the pending destination is followed.
 */
private fun verifyHandleGrantedPermissions(context: Context, audioViewModel: AppViewModel, navigateOptionMap: SnapshotStateMap<String, AppOptions>, onNavigateOpenOutputFolder: () -> Unit, coroutineScope: CoroutineScope, onNavigateOptions: (AppOptions) -> Unit, isPermissionHandled: MutableState<Boolean>, ringtoneMakerViewModel: RingtoneMakerViewModel,){
    var storageGranted = false
    // The SDK split matches the one in rememberStoragePermissionState.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // Verificar permissões apenas necessárias para Android 13 em diante
        if (PermissionUtil.hasPermission(context, Manifest.permission.READ_MEDIA_AUDIO)){
            storageGranted = true
        }
    }
    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // Verificar permissões apenas necessárias para Android 10 a 12
        if (PermissionUtil.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            storageGranted = true
        }
    }
    else {
        // Verificar permissões apenas necessárias para Android 9 e abaixo
        if (PermissionUtil.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) || PermissionUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                storageGranted = true
        }
    }

    if (storageGranted){
        handleGrantedPermissions(audioViewModel, navigateOptionMap, onNavigateOpenOutputFolder, coroutineScope, onNavigateOptions, isPermissionHandled, ringtoneMakerViewModel)
    }
}

/**
 * Marks the grant as handled, loads the song list if it is empty, follows any stored destination,
 * then empties navigateOptionMap.
 */
private fun handleGrantedPermissions(
    audioViewModel: AppViewModel,
    navigateOptionMap: SnapshotStateMap<String, AppOptions>,
    onNavigateOpenOutputFolder: () -> Unit,
    coroutineScope: CoroutineScope,
    onNavigateOptions: (AppOptions) -> Unit,
    isPermissionHandled: MutableState<Boolean>,
    ringtoneMakerViewModel: RingtoneMakerViewModel
){
    // Set first, so a later return from system settings does not run this handling again.
    isPermissionHandled.value = true
    // Loading only when the list is empty avoids reloading songs on every grant.
    if (audioViewModel.updateSongMediaList.value.isEmpty()) {
        Timber.d("launcherSettingPermission 3")
        audioViewModel.loadSongList()
    }
    // With no stored destination, for example after a grant made in settings without a tile click,
    // only the song list is loaded.
    val navKey = navigateOptionMap["navigation_with_permission"]
    if (navKey != null) {
        if(navKey == AppOptions.Output){
            onNavigateOpenOutputFolder()
        }
        else if (navKey == AppOptions.RingtoneMaker) {
            // Contacts are loaded, then a fixed 1000 ms wait passes before the contacts state is
            // read. If contacts have arrived it navigates; otherwise it starts another load and
            // navigates anyway, so the ringtone screen opens in both cases.
            coroutineScope.launch(Dispatchers.Main) {
                ringtoneMakerViewModel.loadContacts()
                delay(1000)
                val result = ringtoneMakerViewModel.contacts.value
                // Verdadeiro quando o mapa de contatos não é nulo nem vazio
                if (result?.isNotEmpty() == true) {
                    onNavigateOptions(navKey)
                }
                else{
                    ringtoneMakerViewModel.loadContacts()
                    onNavigateOptions(navKey)
                }
            }
        }
        else {
            onNavigateOptions(navKey)
        }
    }
    // The map is cleared right away, before the ringtone coroutine resumes; that coroutine still
    // has the destination through the local navKey.
    navigateOptionMap.clear()
}

/**
 * A two-level gate: permissionState is the tile's base set, and RingtoneMaker also needs the
 * contacts set. When a set is missing, the option is stored for handleGrantedPermissions, its
 * counter is increased and the system request is launched.
 */
internal fun navigateWithPermission(
    onNavigateOpenOutputFolder: () -> Unit,
    launcherGetImage: ManagedActivityResultLauncher<String, Uri?>,
    permissionContactPermissionState: MultiplePermissionsState,
    navigateOptionMap: SnapshotStateMap<String, AppOptions>,
    onNavigateOptions: (AppOptions) -> Unit,
    isShowConfigPermissionDialog: MutableState<Boolean>,
    permissionState: MultiplePermissionsState,
    options: AppOptions
) {
    if (permissionState.isAllPermissionsGranted) {
        when (options) {
            // Opening the output folder goes through its own callback, not onNavigateOptions.
            AppOptions.Output ->
                onNavigateOpenOutputFolder()

            // VideoToAudio opens the video picker instead of navigating; launcherGetImage's
            // callback navigates after a video is chosen.
            AppOptions.VideoToAudio ->
                launcherGetImage.launch("video/*")

            AppOptions.RingtoneMaker -> {
                // Reached only with the base set granted, so this request covers the contacts set
                // (which also lists storage) for the ringtone maker.
                if (!permissionContactPermissionState.isAllPermissionsGranted) {
                    navigateOptionMap["navigation_with_permission"] = options
                    increasePermissionCount(options)
                    permissionContactPermissionState.launchMultiplePermissionRequest()
                    // The limit is checked in the same click, before the user answers the request,
                    // so the count already includes this attempt; once reached, every later click
                    // also shows the settings dialog on top of the request.
                    if (hasReachedDenialLimit(options)) {
                        isShowConfigPermissionDialog.value = true
                    }
                } else {
                    onNavigateOptions(options)
                }
            }
            else ->
                onNavigateOptions(options)
        }
    } else {
        // The same store, count, request and limit-check sequence, here for the tile's base
        // permission set.
        navigateOptionMap["navigation_with_permission"] = options
        increasePermissionCount(options)
        permissionState.launchMultiplePermissionRequest()
        if (hasReachedDenialLimit(options)) {
            isShowConfigPermissionDialog.value = true
        }
    }
}
