/*
 * Pairs a download's id and sound id with its state, which starts as Idle.
 */
package com.dalneren.audio.professionalaudioeditor.mixing.download.data

data class DownloadInfo(
    val id: Long,
    val soundId: Int,
    val state: DownloadState = DownloadState.Idle
)
