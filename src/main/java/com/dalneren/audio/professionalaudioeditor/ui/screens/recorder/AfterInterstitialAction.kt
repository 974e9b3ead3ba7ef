/*
 * Follow-up step passed to the interstitial ad manager when a save succeeds. It asks the manager
 * to load an interstitial and then remove one, sets the review counter to 1, hides the loading
 * dialog, and sends the cleared-recording action string through startService.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.recorder

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dalneren.audio.professionalaudioeditor.ads.InterstitialAdManager
import com.dalneren.audio.professionalaudioeditor.review.InAppReview

internal class AfterInterstitialAction(
    private val interstitialAdManager: InterstitialAdManager,
    private val inAppReview: InAppReview,
    private val onNavigateSuccess: () -> Unit,
    private val showLoadingDialog: MutableState<Boolean>,
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        interstitialAdManager.loadInterstitial()
        inAppReview.setCountingReview(1)
        interstitialAdManager.removeInterstitial()
        showLoadingDialog.value = false
        context.startService("ACTION_RECORDING_CLEARED_SERVICE")
        // The success callback runs last, so every cleanup step above has already run.
        onNavigateSuccess()
    }
}
