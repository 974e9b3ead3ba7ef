// Stand-in for the mobile ads SDK's AdSize (not served by the registry): the banner sizes.
package com.google.android.gms.ads

class AdSize(val width: Int, val height: Int) {

    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)
    }
}
