/*
 * Click callback that forwards the tap by calling performClick on the given view.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import android.view.View

internal class AdsComponentsNativeAdContentClosure1x1x1x4x1(private val composeView: View) : () -> Unit {
    override fun invoke() {
        composeView.performClick()
    }
}
