/*
 * Compose wrappers for AdMob views. AdmobBanner builds one AdView per ad unit, loads it at once,
 * follows the host lifecycle through an observer and hosts the view in AndroidView.
 * NativeAdContent lays the ad out as a column whose drawing, media view and button come from
 * helper closures built from the ad and the given view.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.dalneren.audio.professionalaudioeditor.ui.theme.AdAttribution
import com.google.android.gms.ads.nativead.NativeAd
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.dalneren.audio.professionalaudioeditor.billing.PurchaseManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

/**
 * Banner ad of [adUnitId], shown while [show] is true to users who have not bought the ad-free
 * access. It follows the lifecycle (paused and resumed with it) and is destroyed on dispose.
 */
@Composable
fun AdmobBanner(
    modifier: Modifier = Modifier,
    adUnitId: String,
    show: Boolean = true
) {
    val context = LocalContext.current
    // Returning before remember means ad-free users never get an AdView or an ad request. If show
    // turns false later, the remembered view and its effect leave the composition.
    if (!show || PurchaseManager.isAccessAdFree(context)) return
    // Keyed by adUnitId, so recompositions reuse the view and its loaded ad; a new unit builds and
    // loads a new view.
    val adView = remember(adUnitId) {
        AdView(context).apply {
            setAdSize(AdSize.BANNER)
            this.adUnitId = adUnitId
            loadAd(AdRequest.Builder().build())
        }
    }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on the lifecycle and the view, so the observer is registered again if either changes.
    DisposableEffect(lifecycle, adView) {
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> adView.resume()
                Lifecycle.Event.ON_PAUSE -> adView.pause()
                else -> Unit
            }
        }
        // A newly added observer is sent the events up to the lifecycle's current state, so a
        // banner added to a resumed screen is resumed at once.
        lifecycle.addObserver(lifecycleObserver)
        // This must be the block's last expression, because DisposableEffect needs its onDispose
        // result; here that result is built from the lifecycle, the observer and the view.
        AdsComponentsAdmobBannerInvokeInlinedOnDisposeClosure1x3x1(lifecycle, lifecycleObserver, adView)
    }
    // The factory hands over the remembered view instead of creating one.
    AndroidView(
        modifier = modifier.fillMaxWidth(),
        factory = { adView }
    )
}

/**
 * Compose content of a native ad view: an "AD" badge, the ad's media and its call to action,
 * which clicks [adView] so that the ad SDK registers the click.
 */
@Composable
fun NativeAdContent(
    nativeAd: NativeAd,
    adView: View,
    modifier: Modifier = Modifier
) {
    // Read here because the draw lambda is not composable and cannot read MaterialTheme.
    val surface = MaterialTheme.colorScheme.surface
    // 160 dp in pixels for the media view, for example 320 px at density 2.
    val mediaViewH = with(LocalDensity.current) { 160.dp.toPx() }
    // drawWithContent comes before padding, so its drawing covers the padded area too.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .drawWithContent(AdsComponentsNativeAdContentClosure1x1x1x1x1(surface))
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = "AD",
            modifier = Modifier
                .background(color = AdAttribution, shape = RoundedCornerShape(4.dp))
                .padding(horizontal = 4.dp),
            color = Color.White,
            style = MaterialTheme.typography.labelSmall
        )
        AndroidView(
            factory = AdsComponentsNativeAdContentClosure1x1x1x2x1(mediaViewH, nativeAd),
            modifier = Modifier.fillMaxWidth()
        )
        Button(
            onClick = AdsComponentsNativeAdContentClosure1x1x1x4x1(adView),
            modifier = Modifier.fillMaxWidth()
        ) {
            AdsComponentsNativeAdContentClosure1x1x1x4x2(nativeAd, this)
        }
    }
}
