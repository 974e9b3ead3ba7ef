// Stand-in for the mobile ads SDK's AdLoader (not served by the registry): loading a native ad always fails.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd

class AdLoader private constructor(private val adListener: AdListener?) {

    /** There is no ad service: the ad listener is told at once that no ad loaded. */
    fun loadAd(adRequest: AdRequest) {
        adListener?.onAdFailedToLoad(LoadAdError("no ad service here"))
    }

    class Builder(context: Context, adUnitId: String) {
        private var adListener: AdListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener): Builder = this

        fun withAdListener(listener: AdListener): Builder = apply { adListener = listener }

        fun build(): AdLoader = AdLoader(adListener)
    }
}
