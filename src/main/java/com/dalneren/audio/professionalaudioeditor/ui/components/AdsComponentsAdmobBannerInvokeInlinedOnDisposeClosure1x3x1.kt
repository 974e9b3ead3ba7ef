package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.android.gms.ads.AdView

/**
 * Admob Banner disposable effect result: detaches the lifecycle observer and destroys the banner.
 */
class AdsComponentsAdmobBannerInvokeInlinedOnDisposeClosure1x3x1(private val lifecycle: Lifecycle, private val lifecycleObserver: LifecycleEventObserver, private val adView: AdView) : DisposableEffectResult {

    override fun dispose() {
        lifecycle.removeObserver(lifecycleObserver)
        adView.destroy()
    }
}
