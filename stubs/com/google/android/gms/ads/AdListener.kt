// Stand-in for the mobile ads SDK's AdListener (not served by the registry): callbacks of an ad view.
package com.google.android.gms.ads

abstract class AdListener {

    open fun onAdFailedToLoad(adError: LoadAdError) {}
}
