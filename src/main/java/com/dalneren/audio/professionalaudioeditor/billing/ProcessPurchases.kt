/*
 * Extends BillingClientLifecycle with one step of its purchase flow: verified purchases are
 * acknowledged one at a time, in order, before the pro subset is emitted on the shared
 * _subscriptionPurchases flow.
 */
package com.dalneren.audio.professionalaudioeditor.billing

import com.android.billingclient.api.Purchase

import timber.log.Timber

// Acknowledge every completed purchase with a valid signature, then publish
// the ones that belong to the pro products.
internal suspend fun BillingClientLifecycle.processPurchaseList(purchases:List<Purchase>){
    val verifiedPurchases = purchases.filter {
        it.purchaseState == Purchase.PurchaseState.PURCHASED &&
            BillingSecurity.verifyPurchase(it.originalJson, it.signature)
    }
    for (purchase in verifiedPurchases){
        acknowledgePurchase(purchase)
    }
    val subscriptionList = verifiedPurchases.filter {
        it.products.any { product ->
            listOf(Constants.BUY_SUB_PRO_VERSION, Constants.BUY_LIFETIME_PRO_VERSION).any { it == product }
        }
    }
    // An empty subset is emitted too, so collectors clear the ad-free state.
    Timber.d("LISTA INICIAL = ${subscriptionList.size}")
    _subscriptionPurchases.emit(subscriptionList)
}
