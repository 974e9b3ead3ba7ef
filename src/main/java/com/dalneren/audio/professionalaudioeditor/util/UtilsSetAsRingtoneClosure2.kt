/*
 * Reports the result of setting a ringtone as a short toast: a success message when the throwable
 * is null, otherwise the error's text.
 */
package com.dalneren.audio.professionalaudioeditor.util

import android.content.Context
import android.widget.Toast
import com.dalneren.audio.professionalaudioeditor.R

internal class UtilsSetAsRingtoneClosure2(private val context: Context) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        if (e == null) {
            Toast.makeText(
                context,
                R.string.ringtone_set_successfully,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // Falls back to toString when the localized message is null.
            Toast.makeText(context, e.localizedMessage ?: e.toString(), Toast.LENGTH_SHORT).show()
        }
    }
}
