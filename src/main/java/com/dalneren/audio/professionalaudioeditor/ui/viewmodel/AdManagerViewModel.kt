package com.dalneren.audio.professionalaudioeditor.ui.viewmodel

import android.app.Application
import androidx.compose.runtime.mutableStateMapOf
import androidx.lifecycle.AndroidViewModel
import com.dalneren.audio.professionalaudioeditor.billing.PurchaseManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import timber.log.Timber

/** Loads native ads once per ad unit and keeps them for every screen that shows that unit. */
class AdManagerViewModel(app: Application) : AndroidViewModel(app) {

    private val _loadedAds = mutableStateMapOf<String, NativeAd?>()
    val loadedAds: Map<String, NativeAd?> get() = _loadedAds

    fun loadAd(adUnitId: String) {
        val context = getApplication<Application>()
        if (_loadedAds[adUnitId] != null || PurchaseManager.isAccessAdFree(context)) return
        AdLoader.Builder(context, adUnitId)
            .forNativeAd { _loadedAds[adUnitId] = it }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Timber.d("native ad $adUnitId: ${adError.message}")
                }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }
}
