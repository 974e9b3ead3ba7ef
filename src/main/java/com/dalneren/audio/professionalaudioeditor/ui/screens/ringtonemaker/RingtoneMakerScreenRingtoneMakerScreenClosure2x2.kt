/*
 * Effect body that turns the current ContactRingtoneSettingState into UI reactions when the effect
 * runs. It sets the loading-dialog flag and, for Success or Error, shows a toast about resetting
 * the ringtone. It reads the state once per run, so it reacts only to the value current at that
 * moment.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.RingtoneMakerViewModel

import kotlinx.coroutines.CoroutineScope

import timber.log.Timber

internal class RingtoneMakerScreenRingtoneMakerScreenClosure2x2(
    private val viewModel: RingtoneMakerViewModel,
    private val context: Context,
    private val stateDelegate: State<RingtoneMakerViewModel.ContactRingtoneSettingState>,
    private val showLoadingDialogDelegate: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(effectScope: CoroutineScope) {
        // The when is exhaustive over the four states, so adding a state to the view model will
        // make this stop compiling until a branch is added.
        when (val state = stateDelegate.value) {
            is RingtoneMakerViewModel.ContactRingtoneSettingState.Loading -> {
                // Loading is the only branch that sets the flag to true; the other three all hide
                // the dialog.
                showLoadingDialogDelegate.value = true
                Timber.d("resetRingtoneState = Loading")
            }

            is RingtoneMakerViewModel.ContactRingtoneSettingState.Success -> {
                // Only Success clears the view model's state; Error and Idle leave it as it is.
                viewModel.clearState()
                showLoadingDialogDelegate.value = false
                Timber.d("resetRingtoneState = Success")
                Toast.makeText(
                    context,
                    context.getString(R.string.ringtone_has_been_reset),
                    Toast.LENGTH_SHORT
                ).show()
            }

            is RingtoneMakerViewModel.ContactRingtoneSettingState.Error -> {
                showLoadingDialogDelegate.value = false
                Timber.d("resetRingtoneState = Error")
                Toast.makeText(
                    context,
                    context.getString(R.string.unable_to_reset_ringtone),
                    Toast.LENGTH_SHORT
                ).show()
            }

            is RingtoneMakerViewModel.ContactRingtoneSettingState.Idle -> {
                Timber.d("resetRingtoneState = Idle")
                showLoadingDialogDelegate.value = false
            }
        }
    }
}
