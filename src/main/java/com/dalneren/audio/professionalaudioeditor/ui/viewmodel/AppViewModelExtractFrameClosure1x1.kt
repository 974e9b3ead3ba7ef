/*
 * Appends each emitted bitmap to the caller-owned list, then publishes a fresh copy to the view
 * model so an already published list never changes afterwards.
 */
package com.dalneren.audio.professionalaudioeditor.ui.viewmodel

import android.graphics.Bitmap

import kotlinx.coroutines.flow.FlowCollector

internal class AppViewModelExtractFrameClosure1x1(
    private val frames: MutableList<Bitmap>,
    private val viewModel: AppViewModel
) : FlowCollector<Bitmap> {
    override suspend fun emit(value: Bitmap) {
        frames.add(value)
        viewModel._listVideoFrame.value = frames.toList()
    }
}
