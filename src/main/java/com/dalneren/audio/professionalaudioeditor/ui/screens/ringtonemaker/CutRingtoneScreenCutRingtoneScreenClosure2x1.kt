/*
 * Runs once the contact ringtone has been set. It resets the view model and the local dialog and
 * finished flags, touches the ad manager and review counter, navigates back, and shows a success
 * toast.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.ads.InterstitialAdManager
import com.dalneren.audio.professionalaudioeditor.review.InAppReview
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.RingtoneMakerViewModel
import timber.log.Timber

internal class CutRingtoneScreenCutRingtoneScreenClosure2x1(
    private val viewModel: RingtoneMakerViewModel,
    private val interstitialAdManager: InterstitialAdManager,
    private val inAppReview: InAppReview,
    private val onBack: () -> Unit,
    private val context: Context,
    private val showLoadingDialog: MutableState<Boolean>,
    private val isFinishedCut: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        viewModel.clearState()
        interstitialAdManager.loadInterstitial()
        // Adds one to the review counter for this completed operation.
        inAppReview.setCountingReview(1)
        interstitialAdManager.removeInterstitial()
        // Both flags are reset before onBack, so the screen does not keep a stale loading or
        // finished state.
        showLoadingDialog.value = false
        isFinishedCut.value = false
        Timber.d("ContactRingtoneSettingState.Success")
        onBack()
        // The toast uses the captured context, so it still shows after navigating back.
        Toast.makeText(
            context,
            context.getString(R.string.ringtone_has_been_set_successfully),
            Toast.LENGTH_SHORT
        ).show()

    }
}
