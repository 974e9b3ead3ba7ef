// Stand-in for Amplituda's exception (not served by the registry): why an audio file gave no amplitudes.
package linc.com.amplituda.exceptions

class AmplitudaException(message: String, cause: Throwable? = null) : Exception(message, cause)
