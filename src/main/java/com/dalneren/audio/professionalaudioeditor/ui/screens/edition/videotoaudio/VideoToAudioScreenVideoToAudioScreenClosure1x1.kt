/*
 * Completion handler for the conversion. It ignores the Music argument and shows an interstitial.
 * When the ad step finishes, it loads the next ad, records a review count, clears the loading
 * dialog and its progress, and then navigates on.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.videotoaudio

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

import com.dalneren.audio.professionalaudioeditor.ads.InterstitialAdManager
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.review.InAppReview

internal class VideoToAudioScreenVideoToAudioScreenClosure1x1(
    private val interstitialAdManager: InterstitialAdManager,
    private val inAppReview: InAppReview,
    private val onNavigateSuccess: () -> Unit,
    private val showLoadingDialogState: MutableState<Boolean>,
    private val loadingProgressState: MutableFloatState,
) : (Music?) -> Unit {
    override fun invoke(it: Music?) {
        // The review-flow check is passed into the ad call. The block runs only when
        // showInterstitial invokes it.
        interstitialAdManager.showInterstitial(inAppReview.isShowReviewFlow()) {
            interstitialAdManager.loadInterstitial()
            inAppReview.setCountingReview(1)
            interstitialAdManager.removeInterstitial()
            // The dialog and progress are reset before navigating, so the next conversion starts
            // from zero.
            showLoadingDialogState.value = false
            loadingProgressState.floatValue = 0f
            onNavigateSuccess()
        }
    }
}
