/*
 * Draws a full-width box with a faint tertiary tint that may hold a small native ad. The ad is
 * composed only when PurchaseManager reports no ad-free access and adUpdateUi is false; showAds is
 * then handed to AdTemplateNative as its visible flag. The box is drawn in every case, so its tint
 * stays even when no ad is placed.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.billing.PurchaseManager
import com.dalneren.audio.professionalaudioeditor.ui.components.AdTemplateNative
import com.dalneren.audio.professionalaudioeditor.ui.components.AdTemplateType

@Composable
internal fun OnlineSoundsScreenMainContentClosure1x2(
    context: Context,
    adUpdateUi: Boolean,
    showAds: Boolean
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.tertiary.copy(alpha = 0.05f)),
        contentAlignment = Alignment.TopStart
    ) {
        // The native ad is only shown to users without ad-free access
        if (!PurchaseManager.isAccessAdFree(context) && !adUpdateUi) {
            AdTemplateNative(
                modifier = Modifier.padding(8.dp),
                adUnitId = stringResource(R.string.ad_native_small_download_screen),
                type = AdTemplateType.SMALL,
                visible = showAds
            )
        }
    }
}
