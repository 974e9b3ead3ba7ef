/*
 * Drives the offers screen for a free user, then feeds the BillingClientLifecycle singleton by
 * hand: an unverifiable purchase goes through onPurchasesUpdated, and product details go through
 * its LiveData. A Timber tree planted around each billing step collects log messages. Those
 * messages are the evidence of whether acknowledgement or the billing flow was reached. Each test
 * resets the singleton's values at its end because the instance is shared across tests.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.offers

import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.dalneren.audio.professionalaudioeditor.DeviceHost
import com.dalneren.audio.professionalaudioeditor.MainActivity
import com.dalneren.audio.professionalaudioeditor.MediaTones
import com.dalneren.audio.professionalaudioeditor.billing.BillingClientLifecycle
import com.dalneren.audio.professionalaudioeditor.billing.PurchaseManager
import com.dalneren.audio.professionalaudioeditor.openMixerWith
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class OffersScreenTest {
    val tones = MediaTones("low", "high")
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val host: RuleChain = RuleChain.outerRule(tones).around(DeviceHost()).around(compose)

    @Test
    fun aThirdMixerTrackOfAFreeUserLeadsToOffersWhereAnUnverifiedPurchaseLeavesTheAppUnpaid() {
        val app = compose.activity.applicationContext
        assertFalse(PurchaseManager.isAccessAdFree(app))
        compose.openMixerWith("low", "high")
        // With two tracks already placed, a third add is what opens the offers page for a free
        // user.
        compose.onNodeWithText("ADD AUDIO").performClick()
        listOf("$ 1.99 / month", "$ 2.99 / 3 months", "$ 9.99 lifetime").forEach { compose.onNodeWithText(it).assertExists() }

        // the store hands back an ad_removal purchase whose signature does not verify
        val logs = mutableListOf<String>()
        // Timber's planted trees are global, so this one is uprooted right after the billing step
        // to stop it from catching later logs.
        val tree = object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { logs += message }
        }
        Timber.plant(tree)
        val billing = BillingClientLifecycle.getInstance(app)
        // The first argument is the purchase JSON and the second is its signature; the ad_removal
        // product id and acknowledged false make it a candidate for acknowledgement.
        val purchase = Purchase("""{"productId":"ad_removal","purchaseToken":"token","purchaseState":0,"acknowledged":false}""", "bm90IHNpZ25lZA==")
        billing.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), mutableListOf(purchase))
        // subscriptionPurchases turning non-null marks that the update has been processed;
        // waitForIdle then lets the screen catch up.
        compose.waitUntil(10_000) { billing.subscriptionPurchases.value != null }
        compose.waitForIdle()
        Timber.uproot(tree)

        // Comparing with an empty list means a failure prints the offending log lines.
        assertEquals(emptyList<String>(), logs.filter { it.startsWith("acknowledgePurchase") })
        assertFalse(PurchaseManager.isAccessAdFree(app))
        compose.onNodeWithText("$ 9.99 lifetime").assertExists()
        billing._subscriptionPurchases.value = null // the billing object outlives this test's app
    }

    @Test
    fun continueOnHomesRemoveAdsOfferReachesTheBillingFlowAndTheAppStaysUnpaid() {
        val app = compose.activity.applicationContext
        // the store's details of both products, in the form the billing library reads them
        val billing = BillingClientLifecycle.getInstance(app)
        // ProductDetails is built from its JSON through a one-String constructor called by
        // reflection.
        fun details(json: String) = ReflectionHelpers.callConstructor(ProductDetails::class.java, ClassParameter.from(String::class.java, json))
        // postValue delivers on the main thread, so the screen sees these details only once the
        // main looper runs.
        billing.basicSubProductWithProductDetails.postValue(details("""{"productId":"pro_version","type":"subs"}"""))
        // priceAmountMicros 9990000 is 9.99 in millionths, matching the formatted "$ 9.99".
        billing.oneTimeProductWithProductDetails.postValue(details(
            """{"productId":"ad_removal","type":"inapp","oneTimePurchaseOfferDetails":{"formattedPrice":"$ 9.99","priceAmountMicros":9990000,"priceCurrencyCode":"USD"}}"""
        ))
        val logs = mutableListOf<String>()
        val tree = object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { logs += message }
        }
        Timber.plant(tree)

        // The Remove ads offer may sit below the visible area, hence the scroll before the click.
        compose.onNodeWithText("Remove ads").performScrollTo().performClick()
        compose.onNodeWithText("$ 9.99 lifetime").performClick()
        compose.onNodeWithText("Continue").performClick()
        // the click posts the flow's parameters to the main thread, which the activity then launches
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); "launchBillingFlow: BillingClient is not ready" in logs }
        Timber.uproot(tree)

        // The billing client is not ready, so no flow was launched and the app must still be
        // unpaid.
        assertFalse(PurchaseManager.isAccessAdFree(app))
        // These are cleared because the singleton's values would otherwise carry into other tests.
        billing.basicSubProductWithProductDetails.postValue(null)
        billing.oneTimeProductWithProductDetails.postValue(null)
    }
}
