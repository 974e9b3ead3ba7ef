/*
 * Product and base-plan ids that the billing helpers compare against the product ids and
 * basePlanId values returned by the billing library.
 */
package com.dalneren.audio.professionalaudioeditor.billing

object Constants {
    // Subscriptions
    const val BUY_SUB_PRO_VERSION = "pro_version"
    const val SUB_BASEPLAN_RENEW = "baseplan-renew"
    const val SUB_BASEPLAN_RENEW_MONTHLY = "baseplan-renew-monthly"

    // Products
    const val BUY_LIFETIME_PRO_VERSION = "ad_removal"
}
