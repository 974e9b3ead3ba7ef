/*
 * Runs after the interstitial ad finishes. It calls loadInterstitial, passes 1 to
 * setCountingReview and then calls removeInterstitial. It then hides the loading dialog, zeroes
 * its progress and navigates to the equalizer. The dialog flag and progress are the same state
 * objects the other equalizer callbacks write, so this reset clears what they set.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import com.dalneren.audio.professionalaudioeditor.ads.InterstitialAdManager
import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import com.dalneren.audio.professionalaudioeditor.review.InAppReview

internal class EqualizerNavigateAfterAd(
    private val interstitialAdManager: InterstitialAdManager,
    private val inAppReview: InAppReview,
    private val onNavigateSuccess: (AppOptions) -> Unit,
    private val showLoadingDialog: MutableState<Boolean>,
    private val loadingProgress: MutableFloatState
) : () -> Unit {
    override fun invoke() {
        interstitialAdManager.loadInterstitial()
        inAppReview.setCountingReview(1)
        
        interstitialAdManager.removeInterstitial()
        
        // Reseteamos estado del loading
        showLoadingDialog.value = false
        // Progress goes back to 0 so the next run starts with an empty bar.
        loadingProgress.floatValue = 0f
        onNavigateSuccess(AppOptions.Equalizer)
    }
}
