// Stand-in for the mobile ads SDK's NativeAd (not served by the registry): never loaded here.
package com.google.android.gms.ads.nativead

import com.google.android.gms.ads.MediaContent

abstract class NativeAd {

    abstract val callToAction: String?

    abstract val mediaContent: MediaContent?

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}
