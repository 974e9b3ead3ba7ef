package com.dalneren.audio.professionalaudioeditor.data

import androidx.annotation.StringRes

/** A page or tab that has a displayable name. */
interface Pages {
    @get:StringRes
    val nameIdRes: Int
}
