/*
 * Success handler for saving a recording. It asks the ad manager to show an interstitial and gives
 * it an AfterInterstitialAction built from this object's own dependencies as the follow-up step,
 * so cleanup and the success callback are left to that action.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.recorder

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dalneren.audio.professionalaudioeditor.ads.InterstitialAdManager
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.review.InAppReview

internal class InterstitialSaveAction(
    private val interstitialAdManager: InterstitialAdManager,
    private val inAppReview: InAppReview,
    private val onNavigateSuccess: () -> Unit,
    private val showLoadingDialog: MutableState<Boolean>,
    private val context: Context
) : (Music) -> Unit {

    override fun invoke(
        newMusic: Music
    ) {
        // isShowReview is evaluated now, before AfterInterstitialAction can run setCountingReview,
        // so it reflects the review state from before the counter is set.
        interstitialAdManager.showInterstitial(
            isShowReviewFlow = inAppReview.isShowReviewFlow(),
            onAdDismissed = AfterInterstitialAction(
                interstitialAdManager = interstitialAdManager,
                inAppReview = inAppReview,
                onNavigateSuccess = onNavigateSuccess,
                showLoadingDialog = showLoadingDialog,
                context = context
            )
        )
    }
}
