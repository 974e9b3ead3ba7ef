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

internal class OnlineSoundsScreenOnlineSoundsScreenClosure7x9(
    private val downloadViewModel: DownloadManagerViewModel
) : @Composable (Int) -> Unit {
    @Composable
    override fun invoke(index: Int) {
        AdTemplateNative(
            Modifier.padding(8.dp),
            stringResource(R.string.ad_native_small_list_download_screen),
            AdTemplateType.SMALL,
            !downloadViewModel.isShowingOpenAd
        )
    }
}
