/*
 * Reacts to a Boolean outcome: true refreshes the view model's output media list, and false leaves
 * the list as it is and warns the user instead.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import android.content.Context
import android.widget.Toast
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

internal class OutputFolderScreenOutputFolderScreenClosure8x2(private val viewModel: AppViewModel, private val context: Context) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        if (it) {
            // Reloads the list so a removed or changed file stops showing.
            viewModel.updateOutputMedias()
        } else {
            // A long toast names the failure as an unsuccessful deletion.
            Toast.makeText(
                context,
                R.string.unable_to_delete_audio,
                Toast.LENGTH_LONG,
            ).show()
        }
    }
}
