package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor.slider

/** What the values of a [UnitSlider] measure, which decides its thumb and tick labels. */
enum class Units { NONE, VOLUME, BIT_RATE, SAMPLING_RATES }
