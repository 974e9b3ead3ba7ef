// Stand-in for the consent SDK's ConsentRequestParameters (not served by the registry): accepted and ignored.
package com.google.android.ump

class ConsentRequestParameters private constructor() {

    class Builder {

        fun setConsentDebugSettings(settings: ConsentDebugSettings): Builder = this

        fun build(): ConsentRequestParameters = ConsentRequestParameters()
    }
}
