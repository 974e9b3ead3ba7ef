// Stand-in for the Mobile Ads SDK entry point (not served by the registry): there is no ad service to start.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    @JvmStatic
    fun initialize(context: Context) {
    }
}
