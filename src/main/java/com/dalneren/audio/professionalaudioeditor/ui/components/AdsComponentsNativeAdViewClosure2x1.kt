package com.dalneren.audio.professionalaudioeditor.ui.components

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.google.android.gms.ads.nativead.NativeAd

internal class AdsComponentsNativeAdViewClosure2x1(
    private val adContent: @Composable (NativeAd, View) -> Unit,
    private val ad: NativeAd,
    private val contentView: ComposeView,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        adContent(ad, contentView)
    }
}
