/*
 * Tests a sample rate strictly against 48000: 44100 and 48000 give false, 96000 gives true.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor

internal object CompressorScreenConversionClosure : (Int) -> Boolean {
    override operator fun invoke(sampleRateValue: Int): Boolean = sampleRateValue > 48000
}
