/*
 * Success callback for a conversion. It shows an interstitial ad and hands over a follow-up block.
 * That block refreshes the ad, updates the review counter, closes the loading dialog and navigates
 * onward. The dialog and progress states are the same ones the progress, error and cancel
 * callbacks write.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.conversor

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

import com.dalneren.audio.professionalaudioeditor.ads.InterstitialAdManager
import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.review.InAppReview

internal class ConversorScreenConversorScreenClosure1x1(
    private val interstitialAdManager: InterstitialAdManager,
    private val inAppReview: InAppReview,
    private val onNavigateSuccess: (AppOptions) -> Unit,
    private val showLoadingDialogState: MutableState<Boolean>,
    private val loadingProgressState: MutableFloatState,
) : (Music) -> Unit {
    override fun invoke(music: Music) {
        // The review-flow flag goes to the ad manager as its first argument, and the block after
        // it holds all of the follow-up work.
        interstitialAdManager.showInterstitial(
            inAppReview.isShowReviewFlow(),
            {
                // The next interstitial is loaded before the current one is removed.
                interstitialAdManager.loadInterstitial()
                // The review counter is set to 1 here rather than incremented.
                inAppReview.setCountingReview(1)
                interstitialAdManager.removeInterstitial()
                showLoadingDialogState.value = false
                // Progress is reset to 0 before navigation, so a later conversion on the shared
                // state starts from zero.
                loadingProgressState.floatValue = 0f
                onNavigateSuccess(AppOptions.Converter)
            },
        )
    }
}
