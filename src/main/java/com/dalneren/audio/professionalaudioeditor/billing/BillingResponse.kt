/*
 * Wraps a raw billing response code in an inline value class so callers can classify it through
 * boolean properties instead of comparing codes themselves. Each property tests the code against a
 * fixed set of BillingClient codes, and the sets do not overlap, so at most one property is true
 * for a code. A code outside every set leaves all of them false.
 */
package com.dalneren.audio.professionalaudioeditor.billing

import com.android.billingclient.api.BillingClient

/**
 * Uma classe simples e concisa que modela códigos de resposta de cobrança.
 */
@Suppress("unused")
@JvmInline
internal value class BillingResponse(val code: Int) {
	// Retorna true se o erro for esporádico e a operação pode ser repetida mais tarde.
	val isRecoverableError get() = code in setOf(BillingClient.BillingResponseCode.ERROR,
		BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)

	// Retorna verdadeiro se a operação falhou devido a um erro persistente do aplicativo ou configuração de dispositivo.
	val isNonrecoverableError get() = code in setOf(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
		BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
		BillingClient.BillingResponseCode.DEVELOPER_ERROR)

	// Retorna verdadeiro se a operação falhou devido a uma falha.
	val isTerribleFailure get() = code in setOf(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
		BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
		BillingClient.BillingResponseCode.ITEM_NOT_OWNED,
		BillingClient.BillingResponseCode.USER_CANCELED)

	// Retorna verdadeiro se o item já pertence ao usuário.
	val canFailGracefully get() = (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)

	// Retorna true se a sua chave pública de desenvolvedor for inválida.
	val invalidSigningKey get() = code == -354

	/**
	 * Only OK counts as success, so ITEM_ALREADY_OWNED, for example, is false here and true only
	 * in canFailGracefully.
	 */
	val isOk get() = (code == BillingClient.BillingResponseCode.OK)
}
