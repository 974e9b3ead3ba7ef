// Stand-in for Amplituda's result (not served by the registry): the amplitudes of one audio file.
package linc.com.amplituda

class AmplitudaResult internal constructor(private val amplitudes: List<Int>) {

    /** One value in 0..255 per 1/20 s of audio: the loudest sample of that stretch. */
    fun amplitudesAsList(): List<Int> = amplitudes
}
