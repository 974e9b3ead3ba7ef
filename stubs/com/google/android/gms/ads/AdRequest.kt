// Stand-in for the mobile ads SDK's AdRequest (not served by the registry): carries nothing.
package com.google.android.gms.ads

class AdRequest private constructor() {

    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}
