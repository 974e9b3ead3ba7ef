/*
 * AdMob listener that overrides only the load-failure callback, writing the error message at info
 * level; other callbacks keep the AdListener defaults.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import timber.log.Timber

/**
 * Logs native ad load failures.
 */
class AdsComponentsAdmobNativeClosure1x2 internal constructor() : AdListener() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        Timber.i("AdmobNative.error ${adError.message}")
    }
}
