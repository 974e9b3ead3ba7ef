/*
 * Extension helpers that look up purchases or server subscription records by product id and sort a
 * SubscriptionStatus into states by combining its flags. All receivers are nullable: a null list
 * finds nothing, and a null status makes every predicate false, so callers can chain lookups
 * without null checks.
 */
package com.dalneren.audio.professionalaudioeditor.billing

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

/**
 * Returns the first status whose product matches, and any later duplicates are ignored.
 */
fun List<SubscriptionStatus>?.subscriptionForProduct(product: String):SubscriptionStatus? {
    this?.forEach {
        if (it.product == product){
            return it
        }
    }
    return null
}

fun List<Purchase>?.purchaseForProduct(product:String): Purchase? {
    this?.forEach {
        // Only the first product id of each purchase is compared, so other ids in a multi-product
        // purchase never match.
        if (it.products[0] == product){
            return it
        }
    }
    return null
}

/**
 * True when some purchase's first product equals product; a null list gives false.
 */
fun List<Purchase>?.deviceHasGooglePlaySubscription(product: String):Boolean{
    return this.purchaseForProduct(product) != null
}

fun List<SubscriptionStatus>?.serverHasSubscription(product:String):Boolean{
    return this.subscriptionForProduct(product) != null
}

// entitlement ativo
// período de carência ativo
// subAlreadyOwned false
fun SubscriptionStatus?.isGracePeriod() =
    this?.isEntitlementActive == true && this.isGracePeriod && !this.subAlreadyOwned

// entitlement ativo
// willRenew false
// subAlreadyOwned false
fun SubscriptionStatus?.isSubscriptionRestore() =
    this?.isEntitlementActive == true && !this.willRenew && !this.subAlreadyOwned

// entitlement ativo
// product é um conteúdo de vida útil
// subAlreadyOwned false
fun SubscriptionStatus?.isLifetimeContent() =
    this?.isEntitlementActive == true && Constants.BUY_LIFETIME_PRO_VERSION == this.product && !this.subAlreadyOwned

// entitlement ativo
// product é um conteúdo de subscription
// subAlreadyOwned false
fun SubscriptionStatus?.isSubscriptionContent() =
    this?.isEntitlementActive == true && Constants.BUY_SUB_PRO_VERSION == this.product && !this.subAlreadyOwned

// entitlement inativo
// account hold está ativa
// subAlreadyOwned false
fun SubscriptionStatus?.isAccountHold() =
    this != null && !this.isEntitlementActive && this.isAccountHold && !this.subAlreadyOwned

// entitlement inativo
// assinatura pausada
// subAlreadyOwned false
fun SubscriptionStatus?.isPaused() =
    this != null && !this.isEntitlementActive && this.isPaused && !this.subAlreadyOwned

// subAlreadyOwned true
fun SubscriptionStatus?.isTransferRequired() = this != null && this.subAlreadyOwned

// willRenew false
fun SubscriptionStatus?.isPrepaid() = this != null && !this.willRenew

/**
 * Picks the offer whose basePlanId matches and returns the formatted price of its first pricing
 * phase. It returns null when the details, the offers or a matching plan are missing.
 */
fun ProductDetails?.getFormattedPrice(basePlanId: String): String? {
    return this?.subscriptionOfferDetails?.firstOrNull { it.basePlanId == basePlanId }?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice
}
