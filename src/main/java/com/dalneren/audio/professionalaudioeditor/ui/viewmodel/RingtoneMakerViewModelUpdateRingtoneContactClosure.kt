/*
 * Runs one contact-ringtone operation inside a coroutine, chosen by `selectionType`, and reports
 * the result through the model's state flows. The set operations, for all contacts or for the
 * selected one, pass `audio`, which may be null, and their callbacks write Success or Error to
 * `_settingRingtoneState`. The reset operation ignores `audio`, and its callbacks write to
 * `_resetRingtoneState`. An exception thrown from any branch is caught, and the error goes to a
 * state picked by whether `audio` is null.
 */
package com.dalneren.audio.professionalaudioeditor.ui.viewmodel

import com.dalneren.audio.professionalaudioeditor.data.Music
import kotlinx.coroutines.CoroutineScope

/**
 * Aplica ou restaura o toque de contato(s) conforme o tipo de seleção:
 * 1 = todos os contatos, 2 = restaurar todos, outro = contato selecionado.
 */
internal class RingtoneMakerViewModelUpdateRingtoneContactClosure(
    private val selectionType: Int,
    private val model: RingtoneMakerViewModel,
    private val audio: Music?
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        try {
            when (selectionType) {
                1 -> {
                    model.setRingtoneForAllContacts(
                        music = audio,
                        onSuccess = {
                            model._settingRingtoneState.value =
                                RingtoneMakerViewModel.ContactRingtoneSettingState.Success
                        },
                        onFailure = {
                            model._settingRingtoneState.value =
                                RingtoneMakerViewModel.ContactRingtoneSettingState.Error
                        }
                    )
                }

                // The reset branch never reads `audio`, so a reset behaves the same whatever music
                // was passed in.
                2 -> {
                    model.resetRingtoneForAllContacts(
                        onSuccess = {
                            model._resetRingtoneState.value =
                                RingtoneMakerViewModel.ContactRingtoneSettingState.Success
                        },
                        onFailure = {
                            model._resetRingtoneState.value =
                                RingtoneMakerViewModel.ContactRingtoneSettingState.Error
                        }
                    )
                }

                else -> {
                    // The selected contact is read when the operation runs, not when this object
                    // is built.
                    val contact = model.selectedContact.value
                    if (contact != null) {
                        model.setRingtoneForSingleContact(
                            contact = contact,
                            music = audio,
                            onSuccess = {
                                model._settingRingtoneState.value =
                                    RingtoneMakerViewModel.ContactRingtoneSettingState.Success
                            },
                            onFailure = {
                                model._settingRingtoneState.value =
                                    RingtoneMakerViewModel.ContactRingtoneSettingState.Error
                            }
                        )
                    } else {
                        // With no contact selected, the model is never called, and only the
                        // setting state gets Error.
                        model._settingRingtoneState.value =
                            RingtoneMakerViewModel.ContactRingtoneSettingState.Error
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The target state depends on `audio`, not on `selectionType`. For example, a type-1
            // call with null `audio` that throws reports Error on `_resetRingtoneState`.
            if (audio == null) {
                model._resetRingtoneState.value =
                    RingtoneMakerViewModel.ContactRingtoneSettingState.Error
            } else {
                model._settingRingtoneState.value =
                    RingtoneMakerViewModel.ContactRingtoneSettingState.Error
            }
        }
    }
}
