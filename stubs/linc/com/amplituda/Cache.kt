// Stand-in for Amplituda's Cache (not served by the registry): whether processAudio reuses amplitudes it computed before.
package linc.com.amplituda

class Cache private constructor(internal val state: Int) {

    companion object {
        /** Reuse the amplitudes of a file processed before, as long as the file is unchanged. */
        const val REUSE = 2

        @JvmStatic
        fun withParams(state: Int): Cache = Cache(state)
    }
}
