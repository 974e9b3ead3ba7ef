// Stand-in for the mobile ads SDK's AdView (not served by the registry): an empty banner that
// never loads an ad.
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout

class AdView(context: Context) : FrameLayout(context) {

    var adUnitId: String = ""

    fun setAdSize(adSize: AdSize) {}

    fun loadAd(adRequest: AdRequest) {}

    fun pause() {}

    fun resume() {}

    fun destroy() {}
}
