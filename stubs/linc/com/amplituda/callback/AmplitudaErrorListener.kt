// Stand-in for Amplituda's error listener (not served by the registry): told why an audio file gave no amplitudes.
package linc.com.amplituda.callback

import linc.com.amplituda.exceptions.AmplitudaException

fun interface AmplitudaErrorListener {
    fun onError(exception: AmplitudaException)
}
