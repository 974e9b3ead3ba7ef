/*
 * Strict threshold test at 96000: 96000 itself gives false, while 192000 gives true.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor

internal object CompressorScreenConversionClosure2 : (Int) -> Boolean {
    override operator fun invoke(sampleRateValue: Int): Boolean = sampleRateValue > 96000
}
