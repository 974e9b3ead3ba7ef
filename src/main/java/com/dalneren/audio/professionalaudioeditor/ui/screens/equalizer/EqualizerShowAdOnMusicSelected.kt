/*
 * Reacts to a picked music item by showing an interstitial ad and navigating to the equalizer once
 * the ad is done.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import com.dalneren.audio.professionalaudioeditor.ads.InterstitialAdManager
import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.review.InAppReview

internal class EqualizerShowAdOnMusicSelected(
    private val interstitialAdManager: InterstitialAdManager,
    private val inAppReview: InAppReview,
    private val onNavigateSuccess: (AppOptions) -> Unit,
    private val showLoadingDialog: MutableState<Boolean>,
    private val loadingProgress: MutableFloatState
) : (Music) -> Unit {
    override fun invoke(music: Music) {
        // isShowReviewFlow is read at the moment of the call. A new EqualizerNavigateAfterAd is
        // built from the same manager, review helper and shared loading state, so the follow-up
        // resets exactly what this screen displays.
        interstitialAdManager.showInterstitial(inAppReview.isShowReviewFlow(), EqualizerNavigateAfterAd(interstitialAdManager, inAppReview, onNavigateSuccess, showLoadingDialog, loadingProgress))
    }
}
