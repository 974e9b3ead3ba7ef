/*
 * Owns the Play BillingClient: connects when its lifecycle owner is created, loads the details of
 * pro_version (subscription) and ad_removal (one-time) with their prices, reads the owned
 * purchases and hands them to processPurchaseList, and launches the billing flow for an Activity.
 * When the billing service cannot connect there are no products and no purchases.
 */
package com.dalneren.audio.professionalaudioeditor.billing

import android.app.Activity
import android.content.Context

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import timber.log.Timber

class BillingClientLifecycle private constructor(
    private val applicationContext: Context,
    private val externalScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
) : DefaultLifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener {

    // Purchases of the pro products, emitted by processPurchaseList; null until the first list.
    internal val _subscriptionPurchases = MutableStateFlow<List<Purchase>?>(null)
    val subscriptionPurchases: StateFlow<List<Purchase>?> = _subscriptionPurchases

    private val _isNewPurchaseAcknowledged = MutableStateFlow(false)
    val isNewPurchaseAcknowledged: StateFlow<Boolean> = _isNewPurchaseAcknowledged

    private val _isCanceledOrError = MutableStateFlow(false)
    val isCanceledOrError: StateFlow<Boolean> = _isCanceledOrError

    val basicSubProductWithProductDetails = MutableLiveData<ProductDetails>()
    val oneTimeProductWithProductDetails = MutableLiveData<ProductDetails>()

    private lateinit var billingClient: BillingClient

    override fun onCreate(owner: LifecycleOwner) {
        billingClient = BillingClient.newBuilder(applicationContext)
            .setListener(this)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
        if (!billingClient.isReady) {
            billingClient.startConnection(this)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Timber.d("onBillingSetupFinished: ${billingResult.responseCode} ${billingResult.debugMessage}")
        if (BillingResponse(billingResult.responseCode).isOk) {
            externalScope.launch {
                queryProductDetails()
                queryPurchases()
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        Timber.d("onBillingServiceDisconnected")
    }

    // Stores the display prices before posting the details, so screens keyed on the details read
    // the new prices.
    private suspend fun queryProductDetails() {
        queryDetails(Constants.BUY_SUB_PRO_VERSION, BillingClient.ProductType.SUBS)?.let {
            PurchaseManager.setPriceAdMonthly(applicationContext, it.getFormattedPrice(Constants.SUB_BASEPLAN_RENEW_MONTHLY))
            PurchaseManager.setPriceAdQuarterly(applicationContext, it.getFormattedPrice(Constants.SUB_BASEPLAN_RENEW))
            basicSubProductWithProductDetails.postValue(it)
        }
        queryDetails(Constants.BUY_LIFETIME_PRO_VERSION, BillingClient.ProductType.INAPP)?.let {
            PurchaseManager.setPriceAdLifetime(applicationContext, it.oneTimePurchaseOfferDetails?.formattedPrice)
            oneTimeProductWithProductDetails.postValue(it)
        }
    }

    private suspend fun queryDetails(productId: String, productType: String): ProductDetails? {
        val params = QueryProductDetailsParams.newBuilder().setProductList(
            listOf(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(productType)
                    .build()
            )
        ).build()
        val result = billingClient.queryProductDetails(params)
        Timber.d("$productId details: ${result.billingResult.responseCode}")
        return result.productDetailsList?.firstOrNull { it.productId == productId }
    }

    private suspend fun queryPurchases() {
        val purchases = mutableListOf<Purchase>()
        for (productType in listOf(BillingClient.ProductType.SUBS, BillingClient.ProductType.INAPP)) {
            val result = billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(productType).build()
            )
            if (BillingResponse(result.billingResult.responseCode).isOk) {
                purchases += result.purchasesList
            }
        }
        processPurchaseList(purchases)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        Timber.d("onPurchasesUpdated: ${billingResult.responseCode} ${billingResult.debugMessage}")
        if (BillingResponse(billingResult.responseCode).isOk && purchases != null) {
            _isCanceledOrError.value = false
            externalScope.launch { processPurchaseList(purchases) }
        } else {
            _isCanceledOrError.value = true
        }
    }

    suspend fun acknowledgePurchase(purchase: Purchase) {
        if (purchase.isAcknowledged) return
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        val result = billingClient.acknowledgePurchase(params)
        Timber.d("acknowledgePurchase: ${result.responseCode} ${result.debugMessage}")
        if (BillingResponse(result.responseCode).isOk) {
            _isNewPurchaseAcknowledged.value = true
        }
    }

    /** Launches the Play purchase screen over [activity]; returns the response code. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): Int {
        if (!billingClient.isReady) {
            Timber.e("launchBillingFlow: BillingClient is not ready")
        }
        return billingClient.launchBillingFlow(activity, params).responseCode
    }

    companion object {
        @Volatile
        private var INSTANCE: BillingClientLifecycle? = null

        fun getInstance(applicationContext: Context): BillingClientLifecycle =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: BillingClientLifecycle(applicationContext).also { INSTANCE = it }
            }
    }
}
