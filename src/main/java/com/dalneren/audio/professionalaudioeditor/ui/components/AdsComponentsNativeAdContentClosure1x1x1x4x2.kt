/*
 * Composable that shows the native ad's call-to-action label in the theme's small body typography.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.google.android.gms.ads.nativead.NativeAd

@Composable
internal fun AdsComponentsNativeAdContentClosure1x1x1x4x2(ad: NativeAd, rowScope: RowScope) {
    Text(
        text = ad.callToAction ?: "",
        style = MaterialTheme.typography.bodySmall,
    )
}
