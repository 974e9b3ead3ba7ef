/*
 * Builds a composable that takes an index and draws a small native ad with 8 dp padding, labelled
 * by the download-screen ad string resource.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.mixing.download.ui.DownloadManagerViewModel
import com.dalneren.audio.professionalaudioeditor.ui.components.AdTemplateNative
import com.dalneren.audio.professionalaudioeditor.ui.components.AdTemplateType

/**
 * The last argument is the negation of isShowingOpenAd, so it is true only while the download view
 * model reports that no open ad is showing; it is read again on each recomposition.
 */
internal fun OnlineSoundsScreenOnlineSoundsScreenClosure7x9(
    downloadViewModel: DownloadManagerViewModel
): @Composable (Int) -> Unit = { index: Int ->
        AdTemplateNative(
            Modifier.padding(8.dp),
            stringResource(R.string.ad_native_small_list_download_screen),
            AdTemplateType.SMALL,
            !downloadViewModel.isShowingOpenAd
        )
    }
