/*
 * Exposes Play Billing state from BillingClientLifecycle to the UI and turns purchase requests
 * into BillingFlowParams. Product details and the purchase list come straight from the lifecycle
 * object. An init collector watches the purchase list, stores the ad-free flag through
 * PurchaseManager and mirrors it into updateUiRemoveAd. buyBasePlans picks the product and, for
 * subscriptions, the cheapest matching offer. launchFlow then finds an existing purchase token,
 * builds plain or replacement params and posts them on buyEvent. Both product details must have
 * loaded before a purchase is requested, or nothing is posted.
 */
package com.dalneren.audio.professionalaudioeditor.ui.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras

import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.dalneren.audio.professionalaudioeditor.billing.BillingClientLifecycle
import com.dalneren.audio.professionalaudioeditor.billing.PurchaseManager
import com.dalneren.audio.professionalaudioeditor.billing.deviceHasGooglePlaySubscription
import com.dalneren.audio.professionalaudioeditor.util.SingleLiveEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import timber.log.Timber

class BillingViewModel(
    app: Application,
    billingClientLifecycle: BillingClientLifecycle,
    externalScope: CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Default)
) : AndroidViewModel(app) {

    val basicSubProductWithProductDetails: MutableLiveData<ProductDetails> =
        billingClientLifecycle.basicSubProductWithProductDetails

    val oneTimeProductWithProductDetails: MutableLiveData<ProductDetails> =
        billingClientLifecycle.oneTimeProductWithProductDetails

    private val purchases = billingClientLifecycle.subscriptionPurchases
    private val isNewPurchaseAcknowledged: StateFlow<Boolean> = billingClientLifecycle.isNewPurchaseAcknowledged

    val isCanceledOrError: StateFlow<Boolean> = billingClientLifecycle.isCanceledOrError

    /**
     * Seeded from the stored ad-free flag, so the UI shows the last known state before any
     * purchase list arrives.
     */
    private val _updateUiRemoveAd: MutableStateFlow<Boolean> = MutableStateFlow(PurchaseManager.isAccessAdFree(app.applicationContext))
    val updateUiRemoveAd: StateFlow<Boolean> = _updateUiRemoveAd

    private val _congratulateOnPurchase: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val congratulateOnPurchase: StateFlow<Boolean> = _congratulateOnPurchase

    /**
     * Lets callers set or clear the congratulation flag, for example resetting it to false once it
     * has been handled.
     */
    fun congratulateOnPurchase(purchaseMade: Boolean){
        _congratulateOnPurchase.value = purchaseMade
    }

    fun updateUiRemoveAd(update: Boolean){
        _updateUiRemoveAd.value = update
    }


    /**
     * One-shot event carrying the billing flow parameters to launch.
     */
    val buyEvent = SingleLiveEvent<BillingFlowParams?>()

    init {
        viewModelScope.launch {
            purchases.collectLatest {
                // A null list leaves the stored flag and the UI state unchanged; only a log line
                // is written.
                if (it != null) {
                if (it.isNotEmpty()) {
                    PurchaseManager.updateRemoveAd(app.applicationContext,true)
                    Timber.d("TEM COMPRA")
                    _updateUiRemoveAd.value = true
                }else{
                    PurchaseManager.updateRemoveAd(app.applicationContext,false)
                    Timber.d("NÃO TEM COMPRA")
                    _updateUiRemoveAd.value = false
                }
                // The first purchase that grants ad-free access ends the loop, so a later one
                // cannot clear the flag.
                for (purchase in it){
                        val hasPurchase = purchase.products.contains("ad_removal")

                    // A pro_version subscription counts only while it is auto-renewing, while
                    // ad_removal counts whenever it is present.
                    if((purchase.products.contains("pro_version") && purchase.isAutoRenewing) || hasPurchase){
                        Timber.d("COMPROU OU ASSINOU")
                        PurchaseManager.updateRemoveAd(app.applicationContext,true)
                        _updateUiRemoveAd.value = true
                        break
                    }else{
                        Timber.d("NÃO COMPROU E NEM ASSINOU")
                        PurchaseManager.updateRemoveAd(app.applicationContext,false)
                        _updateUiRemoveAd.value = false
                    }
                }
                } else {
                    Timber.d("LISTA DE COMPRA NULL")
                }
            }
        }
    }


    /**
     * Requires both product details to be loaded before either flow starts, so missing
     * subscription details also stop an ad_removal purchase. planId selects the subscription base
     * plan, and upDowngrade switches to replacement params.
     */
    fun buyBasePlans(planId: String? = null, product: String, upDowngrade: Boolean ) {
        // Only logged; an existing subscription on the device does not stop the purchase.
        val isProductOnDevice = purchases.value.deviceHasGooglePlaySubscription(product)
        Timber.d("$product - isProductOnDevice: $isProductOnDevice")
        if (isProductOnDevice) {
            Timber.d("User is trying to top up prepaid subscription: $product. ")
        }

        val basicProductDetails = basicSubProductWithProductDetails.value
        if (basicProductDetails == null) {
            Timber.e("Could not find Basic product details.")
            return
        }
        // Null when the product has no subscription offers; otherwise the offers whose base plan
        // equals planId, which may be an empty list.
        var offerToken = basicProductDetails.subscriptionOfferDetails?.let {
            retrieveEligibleOffers(offerDetails = it, planId = planId)
        }

        val premiumProductDetails = oneTimeProductWithProductDetails.value
        if (premiumProductDetails == null) {
            Timber.e("Could not find Premium product details.")
            return
        }

        // A product string other than these two posts nothing.
        if(product == "pro_version"){
            launchFlow(upDowngrade = upDowngrade,
                productDetails = basicProductDetails,
                offerToken = offerToken?.let { leastPricedOfferToken(it) }.toString(),
            )
        } else if(product == "ad_removal"){
            launchFlow(upDowngrade = upDowngrade,
                productDetails = premiumProductDetails,
            )
        }

    }

    // Returns the offers whose base plan id matches planId
    private fun retrieveEligibleOffers(offerDetails: MutableList<ProductDetails.SubscriptionOfferDetails>, planId: String?): MutableList<ProductDetails.SubscriptionOfferDetails> {
        val eligibleOffers = mutableListOf<ProductDetails.SubscriptionOfferDetails>()
        for (offerDetail in offerDetails) {
            if (offerDetail.basePlanId == planId) {
                eligibleOffers.add(offerDetail)
            }
        }
        return eligibleOffers;
    }

    /**
     * Scans every pricing phase of every offer and returns the token of the offer that holds the
     * single lowest phase price, so a free trial phase at 0 micros wins over any paid phase.
     * Example: offer A with phases [0, 4990000] and offer B with [2990000] gives A's token. An
     * empty list returns an empty string.
     */
    private fun leastPricedOfferToken(offerDetails: MutableList<ProductDetails.SubscriptionOfferDetails>): String {
        var offerToken = String()
        var leastPricedOffer: ProductDetails.SubscriptionOfferDetails
        var lowestPrice = Long.MAX_VALUE

        if (!offerDetails.isNullOrEmpty()) {
            for (offer in offerDetails) {
                for (price in offer.pricingPhases.pricingPhaseList) {
                    // The strict comparison keeps the earlier offer when two prices are equal.
                    if (price.priceAmountMicros < lowestPrice) {
                        lowestPrice = price.priceAmountMicros
                        leastPricedOffer = offer
                        offerToken = leastPricedOffer.offerToken
                    }
                }
            }
        }
        return offerToken
    }


    /**
     * Counts purchases of either product and stops when there are more than
     * EXPECTED_SUBSCRIPTION_PURCHASE_LIST_SIZE of them, so at most one purchase can be the
     * replacement target.
     */
    private fun launchFlow(upDowngrade: Boolean, offerToken: String? = null, productDetails: ProductDetails) {
        // Get the current subscription list
        val compareList = purchases.value?.filter {
            it.products.contains("pro_version") || it.products.contains("ad_removal")
        }

        // Check how many active subscription products found
        val numOfSubs = compareList?.size ?: 0

        // If there is more than one active subscription exit the function
        if (numOfSubs > EXPECTED_SUBSCRIPTION_PURCHASE_LIST_SIZE) {
            Timber.e("There are more than one subscription purchases on the device.")
            return
        }

        // Takes the first non-empty token among those purchases, or an empty string when there is
        // none. It is never null, so the update builder always receives a token.
        val oldPurchaseToken = purchases.value
            ?.filter {
                it.products.contains("pro_version") || it.products.contains("ad_removal")
            }
            ?.firstOrNull {
                it.purchaseToken.isNotEmpty()
            }?.purchaseToken ?: ""

        val billingFlowParams: BillingFlowParams = if(upDowngrade){
            upDowngradeBillingFlowParamsBuilder(
                productDetails = productDetails,
                offerToken = offerToken,
                oldToken = oldPurchaseToken
            )
        }
        else{
            billingFlowParamsBuilder(productDetails = productDetails, offerToken = offerToken)
        }
            // postValue hands the value to the main thread, so launchFlow may be called from any
            // thread.
            buyEvent.postValue(billingFlowParams)
    }

    /**
     * Adds SubscriptionUpdateParams so the purchase identified by oldToken is replaced. With
     * CHARGE_FULL_PRICE, the change takes effect immediately and the new plan is charged at full
     * price.
     */
    private fun upDowngradeBillingFlowParamsBuilder(productDetails: ProductDetails, offerToken: String? = null, oldToken: String? = null): BillingFlowParams {
        // Build the billing params
        return BillingFlowParams.newBuilder().setProductDetailsParamsList(
            listOf(

                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .apply {
                        // A null token leaves the offer unset, which one-time products need;
                        // buyBasePlans always passes a string for subscriptions.
                        if (offerToken != null) {
                            setOfferToken(offerToken)
                        }
                    }.build()
            )
        ).setSubscriptionUpdateParams(
            BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                .apply {
                    if (oldToken != null) {
                        setOldPurchaseToken(oldToken)
                    }
                }
                .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_FULL_PRICE)
                .build()
        ).build()
    }


    /**
     * Builds a plain purchase with a single product entry and no replacement of an earlier
     * purchase.
     */
    private fun billingFlowParamsBuilder(productDetails: ProductDetails, offerToken: String? = null): BillingFlowParams {
        // Build the billing params
        return BillingFlowParams.newBuilder().setProductDetailsParamsList(
            listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .apply {
                        if (offerToken != null) {
                            setOfferToken(offerToken)
                        }
                    }.build()
            )
        ).build()
    }

    companion object {
        /**
         * Upper bound on matching purchases that launchFlow accepts before it refuses to build
         * params.
         */
        const val EXPECTED_SUBSCRIPTION_PURCHASE_LIST_SIZE: Int = 1

        /**
         * Every view model this factory creates shares the given BillingClientLifecycle, and
         * externalScope keeps its default.
         */
        fun Factory(billingClientLifecycle: BillingClientLifecycle): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                // Fails with IllegalStateException when the creation extras lack the Application.
                val application = checkNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
                return BillingViewModel(
                    application,
                    billingClientLifecycle
                ) as T
            }
        }
    }
}
