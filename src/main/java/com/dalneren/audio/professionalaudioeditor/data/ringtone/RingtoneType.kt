/*
 * Marks whether a ringtone is a custom one or the default.
 */
package com.dalneren.audio.professionalaudioeditor.data.ringtone

enum class RingtoneType {
    CUSTOM, DEFAULT
}
