/*
 * True only for values strictly above 22050: 22050 gives false, 44100 gives true.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor

internal object CompressorScreenConversionClosure3 : (Int) -> Boolean {
    override operator fun invoke(value: Int): Boolean = value > 22050
}
