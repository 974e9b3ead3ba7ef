/*
 * Loads and shows AdMob interstitial ads behind a shared 60-second cooldown, and skips them for
 * users with ad-free access. Callers load an ad with loadInterstitialAd and keep it. The public
 * showInterstitialAd attaches full-screen callbacks, then hands off to the private overload, which
 * either shows the ad and starts the cooldown or runs the fallback at once. When a shown ad is
 * dismissed, a new one is loaded and passed back through onUpdate, so the caller must store that
 * replacement.
 */
package com.dalneren.audio.professionalaudioeditor.ads

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.dalneren.audio.professionalaudioeditor.billing.PurchaseManager
import com.dalneren.audio.professionalaudioeditor.util.Utils.findActivity
import timber.log.Timber

object AdsUtil {

    /**
     * Milliseconds left in the cooldown, written by the timer; 0 means an ad may be shown. The
     * value is process-wide because it lives in an object.
     */
    private var timerMilliseconds: Long = 0
    private var countDownTimer: CountDownTimer? = null

    private fun getAdRequest(): AdRequest {
        return AdRequest.Builder().build()
    }

    //open INTERSTITIAL ad
    // withTime = false ignores the cooldown timer
    private fun showInterstitialAd(
        ac: Activity,
        ad: InterstitialAd?,
        withTime: Boolean = true,
        onBack: () -> Unit,
    ) {
        Timber.i("timerMilliseconds = $timerMilliseconds")
        val isAccessAdFree = PurchaseManager.isAccessAdFree(ac)
        Timber.i("isAccessAdFree = $isAccessAdFree")
        // Clearing the cooldown lets a forced show through: with 30000 ms left and withTime false,
        // the ad still shows and the timer restarts.
        if (!withTime) timerMilliseconds = 0
        if (timerMilliseconds == 0L && !isAccessAdFree && ad != null) {
            Timber.i("Show InterstitialAd = $ad")
            ad.show(ac)
            // COUNTER_TIME is in seconds and createTimer multiplies it by 1000, so 60 gives a
            // 60000 ms cooldown.
            createTimer(COUNTER_TIME)
        } else {
            onBack()
        }
    }

    //load INTERSTITIAL ad
    fun loadInterstitialAd(
        context: Context,
        adUnitID: Int,
        callback: (ad: InterstitialAd?) -> Unit,
    ) {
        if (!PurchaseManager.isAccessAdFree(context)) {
            InterstitialAd.load(context,
                context.getString(adUnitID),
                getAdRequest(),
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Timber.d(adError.message)
                        callback(null)
                    }

                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        Timber.d("Ad was loaded.")
                        callback(interstitialAd)
                    }
                })
        } else {
            // With ad-free access no request is made and the caller receives null right away.
            callback(null)
            Timber.i("Acesso sem ads comprado")
        }
    }


    fun showInterstitialAd(
        context: Context,
        interstitialAd: InterstitialAd?,
        withTime: Boolean = true,
        adUnitID: Int,
        onDismissed: () -> Unit = {},
        onReset: () -> Unit = {},
        onUpdate: (InterstitialAd?) -> Unit = {},
    ) {
        interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                Timber.d("Ad was dismissed.")
                // Loads the replacement ad and delivers it through onUpdate; the caller must swap
                // it in for the dismissed one.
                loadInterstitialAd(context, adUnitID, onUpdate)
                onReset()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Timber.d("Ad failed to show.")
                onReset()
                onDismissed()
            }

            override fun onAdShowedFullScreenContent() {
                Timber.d("Ad showed fullscreen content.")
                // onDismissed runs as soon as the ad appears, not when it closes, so the caller's
                // flow continues behind the ad.
                onDismissed()
            }
        }
        // If the ad is not shown (cooldown running, ad-free access or null ad), none of the
        // callbacks above fire, so onDismissed is passed as the fallback.
        showInterstitialAd(context.findActivity(), interstitialAd, withTime) {
            onDismissed()
        }
    }

    private fun createTimer(milliseconds: Long) {
        // Cancels any earlier timer so that only one timer writes timerMilliseconds.
        countDownTimer?.cancel()
        countDownTimer =
            object : CountDownTimer(milliseconds * 1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // The logged seconds round up: with 59400 ms left, 59400 / 1000 + 1 logs 60.
                    timerMilliseconds = millisUntilFinished
                    Timber.i("ad seconds remaining: ${(millisUntilFinished / 1000) + 1}")
                }

                override fun onFinish() {
                    timerMilliseconds = 0
                    Timber.i("Interstitial ad time finished can show")
                }
            }
        countDownTimer?.start()
    }
}

private const val COUNTER_TIME: Long = 60
