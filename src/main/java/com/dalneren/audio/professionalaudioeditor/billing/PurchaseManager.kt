/*
 * Stores the ad-free flag and three display price strings in one private SharedPreferences file.
 * Fallback prices are used whenever nothing has been saved yet. Setters write with apply and
 * replace a null price with the fallback, and the getters also fall back, so they always return a
 * non-null string.
 */
package com.dalneren.audio.professionalaudioeditor.billing

import android.content.Context

object PurchaseManager {
    const val ADS_STATE_KEY = "ADS_STATE_KEY"
    const val ADS_PREFERENCES_KEY = "ADS_PREFERENCES_KEY"
    private const val KEY_PRICE_MONTHLY = "key_price_monthly"
    private const val KEY_PRICE_QUARTERLY = "key_price_quarterly"
    private const val KEY_PRICE_LIFETIME = "key_price_lifetime"
    /**
     * The fallback prices are fixed dollar strings, returned until a setter stores another value.
     */
    private const val PRICE_MONTHLY_VALUE = "$ 1.99"
    private const val PRICE_QUARTERLY_VALUE = "$ 2.99"
    private const val PRICE_LIFETIME_VALUE = "$ 9.99"

    /**
     * Defaults to false, so a flag that has never been written means no ad-free access.
     */
    fun isAccessAdFree(context: Context) : Boolean {
        return context.getSharedPreferences(ADS_PREFERENCES_KEY, Context.MODE_PRIVATE)
            ?.run { getBoolean(ADS_STATE_KEY, false) }
            ?: false
    }

    fun getPriceAdMonthly(context: Context) : String {
        return context.getSharedPreferences(ADS_PREFERENCES_KEY, Context.MODE_PRIVATE)
            ?.run { getString(KEY_PRICE_MONTHLY, PRICE_MONTHLY_VALUE) }
            ?: PRICE_MONTHLY_VALUE
    }
    fun getPriceAdQuarterly(context: Context) : String {
        return context.getSharedPreferences(ADS_PREFERENCES_KEY, Context.MODE_PRIVATE)
            ?.run { getString(KEY_PRICE_QUARTERLY, PRICE_QUARTERLY_VALUE) }
            ?: PRICE_QUARTERLY_VALUE
    }
    fun getPriceAdLifetime(context: Context) : String {
        return context.getSharedPreferences(ADS_PREFERENCES_KEY, Context.MODE_PRIVATE)
            ?.run { getString(KEY_PRICE_LIFETIME, PRICE_LIFETIME_VALUE) }
            ?: PRICE_LIFETIME_VALUE
    }

    /**
     * apply writes to disk in the background, but the in-memory value changes at once, so a getter
     * called right after already sees the new price.
     */
    fun setPriceAdMonthly(context: Context, price: String?){
        context.getSharedPreferences(ADS_PREFERENCES_KEY, Context.MODE_PRIVATE).edit()
            .putString(KEY_PRICE_MONTHLY, (price ?: PRICE_MONTHLY_VALUE)).apply()
    }
    fun setPriceAdQuarterly(context: Context, price: String?){
        context.getSharedPreferences(ADS_PREFERENCES_KEY, Context.MODE_PRIVATE).edit()
            .putString(KEY_PRICE_QUARTERLY, (price ?: PRICE_QUARTERLY_VALUE)).apply()
    }
    fun setPriceAdLifetime(context: Context, price: String?){
        context.getSharedPreferences(ADS_PREFERENCES_KEY, Context.MODE_PRIVATE).edit()
            .putString(KEY_PRICE_LIFETIME, (price ?: PRICE_LIFETIME_VALUE)).apply()
    }

    /**
     * Writes the same file and key that isAccessAdFree reads, so the flag set here is what that
     * method returns next.
     */
    fun updateRemoveAd(context: Context, isPurchased: Boolean) {
        context.getSharedPreferences(ADS_PREFERENCES_KEY, Context.MODE_PRIVATE).edit()
            .putBoolean(ADS_STATE_KEY, isPurchased).apply()
    }

}
