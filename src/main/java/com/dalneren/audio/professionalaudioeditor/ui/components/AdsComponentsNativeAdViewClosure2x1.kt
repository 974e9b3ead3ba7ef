/*
 * Wraps the given ad content composable in a parameterless composable lambda that passes it the ad
 * and the given ComposeView when composed.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.google.android.gms.ads.nativead.NativeAd

internal fun AdsComponentsNativeAdViewClosure2x1(
    adContent: @Composable (NativeAd, View) -> Unit,
    ad: NativeAd,
    contentView: ComposeView,
): @Composable () -> Unit = {
        adContent(ad, contentView)
    }
