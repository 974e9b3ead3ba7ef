package com.dalneren.audio.professionalaudioeditor.billing

/** A subscription record as the flags of BillingUtilities read it. */
data class SubscriptionStatus(
    val product: String? = null,
    val isEntitlementActive: Boolean = false,
    val willRenew: Boolean = false,
    val isGracePeriod: Boolean = false,
    val isAccountHold: Boolean = false,
    val isPaused: Boolean = false,
    val subAlreadyOwned: Boolean = false,
)
