/*
 * Reports the purchase funnel for one membership product: view, select, add to cart, payment info,
 * and then purchase or failure. Every event carries the product as a single membership item with
 * quantity 1. view_item logs directly to the tracker with only the items list. The other events
 * pass a params object with the store label and price value to AnalyticsEvents.
 */
package com.melvitec.cinemark.analytics

import android.os.Bundle

class MembershipAnalytics(
    private val tracker: AnalyticsTracker,
    private val product: MembershipProduct,
    private val store: String = "club fan"
) {

    /**
     * Rebuilt on every access, so each event gets a new Bundle from the product's current fields.
     * The price comes from priceCents, which both MembershipProducts entries leave null.
     */
    private val itemBundle: Bundle
        get() {
            val item = AnalyticsProductItem(
                sku = product.sku,
                name = product.name,
                listMeta = product.listMeta,
                category = "membership",
                price = formatCurrencyFromCents(product.priceCents),
                quantity = 1
            )
            return AnalyticsEventFactory.productBundle(item)
        }

    private val value: String?
        get() = formatCurrencyFromCents(product.priceCents)

    fun logViewItem() {
        tracker.logEvent("view_item") {
            putItems("items", listOf(itemBundle))
        }
    }

    fun logSelectItem() {
        val params = SelectItemParams(
            store = store,
            value = value,
            serviceFee = null,
            items = listOf(itemBundle)
        )
        AnalyticsEvents.logSelectItem(tracker, params)
    }

    fun logAddToCart() {
        val params = CartEventParams(
            store = store,
            value = value,
            serviceFee = null,
            step = null,
            items = listOf(itemBundle)
        )
        AnalyticsEvents.logAddToCart(tracker, params)
    }

    /**
     * paymentType is forwarded as given, null included.
     */
    fun logAddPaymentInfo(paymentType: String?) {
        val params = PaymentInfoParams(
            store = store,
            value = value,
            serviceFee = null,
            paymentType = paymentType,
            items = listOf(itemBundle)
        )
        AnalyticsEvents.logAddPaymentInfo(tracker, params)
    }

    /**
     * orderState is always "completed", and paymentType is not carried over from logAddPaymentInfo
     * but sent as null.
     */
    fun logPurchase(transactionId: String?) {
        val params = PurchaseParams(
            store = store,
            value = value,
            serviceFee = null,
            paymentType = null,
            transactionId = transactionId,
            orderState = "completed",
            items = listOf(itemBundle)
        )
        AnalyticsEvents.logPurchase(tracker, params)
    }

    /**
     * Shares the purchase fields but carries the error reason where purchase has its status.
     * serviceFee is null in every membership event.
     */
    fun logPurchaseError(reason: String?, transactionId: String?) {
        val params = PurchaseErrorParams(
            store = store,
            value = value,
            serviceFee = null,
            paymentType = null,
            transactionId = transactionId,
            orderState = reason,
            items = listOf(itemBundle)
        )
        AnalyticsEvents.logPurchaseError(tracker, params)
    }
}
