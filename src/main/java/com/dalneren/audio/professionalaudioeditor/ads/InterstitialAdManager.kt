/*
 * Holds at most one preloaded interstitial ad for a given ad unit string resource and shows it on
 * request, with onAdDismissed as the single continuation. Loading starts on construction and again
 * after each dismissal. A show is skipped, and the continuation runs immediately, when the user
 * has ad-free access, when AppOpenAdManager.cannotShowAdAfter() is true, or when no ad is loaded
 * yet. Each time an ad shows or is dismissed, the current time goes to
 * AppOpenAdManager.setLastAdDisplayTime.
 */
package com.dalneren.audio.professionalaudioeditor.ads

import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.dalneren.audio.professionalaudioeditor.AudioEditorApp.AppOpenAdManager
import com.dalneren.audio.professionalaudioeditor.billing.PurchaseManager
import com.dalneren.audio.professionalaudioeditor.util.Utils.findActivity
import timber.log.Timber

class InterstitialAdManager(
    private val context: Context,
    private val adUnitId: Int,
) {

    /**
     * Null until a load succeeds, and reset to null after the ad is dismissed, fails to show or is
     * removed.
     */
    private var mInterstitialAd: InterstitialAd? = null

    init {
        loadInterstitial()
    }

    fun loadInterstitial() {
        if (PurchaseManager.isAccessAdFree(context)) {
            return
        }

        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(context,
            context.getString(adUnitId),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // A failed load leaves no ad, and nothing retries until loadInterstitial is
                    // called again.
                    mInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                }
            })
    }

    fun showInterstitial(
        isShowReviewFlow: Boolean,
        onAdDismissed: () -> Unit = {},
    ) {

        if (PurchaseManager.isAccessAdFree(context) || AppOpenAdManager.cannotShowAdAfter()) {
            onAdDismissed()
            Timber.d("VOLTOU 1")
            return
        }
        // show needs an Activity, so the context is resolved to one before the ad is used.
        val activity = context.findActivity()
        if (mInterstitialAd != null) {
            mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    mInterstitialAd = null
                    AppOpenAdManager.setLastAdDisplayTime(System.currentTimeMillis())
                    // Preloads the next ad so the following showInterstitial call has one ready.
                    loadInterstitial()

                    Timber.d("VOLTOU 3")
                    onAdDismissed()
                }

                override fun onAdFailedToShowFullScreenContent(e: AdError) {
                    // This path does not reload, so the next show runs onAdDismissed at once
                    // unless loadInterstitial is called first.
                    mInterstitialAd = null
                    Timber.d("VOLTOU 2")
                    onAdDismissed()
                }

                override fun onAdShowedFullScreenContent() {
                    Timber.i("showInterstitial.onAdShowedFullScreenContent $isShowReviewFlow")
                    AppOpenAdManager.setLastAdDisplayTime(System.currentTimeMillis())
                    // With isShowReviewFlow, the continuation runs as soon as the ad appears
                    // instead of waiting for dismissal.
                    if (isShowReviewFlow) {
                        Timber.d("VOLTOU 4")
                        onAdDismissed()
                    }
                }
            }
            mInterstitialAd?.show(activity)
        } else {
            Timber.d("VOLTOU 5")
            onAdDismissed()
        }
    }

    fun removeInterstitial() {
        // Detaching the callback stops this ad's later events from reaching the callbacks set in
        // showInterstitial.
        mInterstitialAd?.fullScreenContentCallback = null
        mInterstitialAd = null
    }
}
