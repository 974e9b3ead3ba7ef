// Stand-in for Amplituda's processing output (not served by the registry): amplitudes or the error that stopped them.
package linc.com.amplituda

import linc.com.amplituda.callback.AmplitudaErrorListener
import linc.com.amplituda.exceptions.AmplitudaException

class AmplitudaProcessingOutput internal constructor(
    private val amplitudes: List<Int>?,
    private val error: AmplitudaException?,
) {

    /** The amplitudes; after an error, tells [errorListener] and gives an empty list. */
    fun get(errorListener: AmplitudaErrorListener): AmplitudaResult {
        if (error != null) errorListener.onError(error)
        return AmplitudaResult(amplitudes.orEmpty())
    }
}
