// Stand-in for the consent SDK's ConsentDebugSettings (not served by the registry): accepted and ignored.
package com.google.android.ump

import android.content.Context

class ConsentDebugSettings private constructor() {

    enum class DebugGeography { DEBUG_GEOGRAPHY_EEA }

    class Builder(context: Context) {

        fun setDebugGeography(debugGeography: DebugGeography): Builder = this

        fun addTestDeviceHashedId(hashedId: String): Builder = this

        fun build(): ConsentDebugSettings = ConsentDebugSettings()
    }
}
