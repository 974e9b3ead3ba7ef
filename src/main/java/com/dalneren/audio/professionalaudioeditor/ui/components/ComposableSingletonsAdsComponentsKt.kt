/*
 * Holds one reusable composable lambda that draws a native ad by passing the ad and its host view
 * straight to NativeAdContent.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import android.view.View
import androidx.compose.runtime.Composable
import com.google.android.gms.ads.nativead.NativeAd

object ComposableSingletonsAdsComponentsKt {
  /**
   * Declared var, so code in this module can replace it, and later readers get the replacement.
   */
  internal var lambda_1: @Composable (NativeAd, View) -> Unit =
      { ad: NativeAd, view: View ->
        // modifier is left at its default
        NativeAdContent(nativeAd = ad, adView = view)
      }
}
