/*
 * Logs purchase-funnel analytics events, each by handing an event name and a parameter-building
 * block to AnalyticsTracker.logEvent. Every event except view_item_list sends currency "ARS", the
 * value, the store under "tienda", the service fee and an items list. Checkout-side events add the
 * payment type, and the two purchase events also add a transaction id and an order state. Item
 * bundles come from the caller, for example from AnalyticsEventFactory.
 */
package com.melvitec.cinemark.analytics

import android.os.Bundle

object AnalyticsEvents {

    fun logViewItemList(
        tracker: AnalyticsTracker,
        listMeta: AnalyticsListMeta,
        items: List<Bundle>
    ) {
        // An empty item list logs nothing at all, and the tracker is never called.
        if (items.isEmpty()) return
        // List id and name come from the given meta and may be null.
        tracker.logEvent("view_item_list") {
            putString("item_list_id", listMeta.id)
            putString("item_list_name", listMeta.name)
            putItems("items", items)
        }
    }

    fun logSelectItem(tracker: AnalyticsTracker, params: SelectItemParams) {
        tracker.logEvent("select_item") {
            putString("currency", "ARS")
            // Value and service fee arrive already formatted as strings; nothing here converts
            // them.
            putString("value", params.value)
            putString("tienda", params.store)
            putString("service_fee", params.serviceFee)
            putItems("items", params.items)
        }
    }

    fun logAddToCart(tracker: AnalyticsTracker, params: CartEventParams) {
        tracker.logEvent("add_to_cart") {
            putString("currency", "ARS")
            putString("value", params.value)
            putString("tienda", params.store)
            putString("service_fee", params.serviceFee)
            // The step is optional and is sent as text.
            putString("step", params.step?.toString())
            putItems("items", params.items)
        }
    }

    fun logBeginCheckout(tracker: AnalyticsTracker, params: CheckoutEventParams) {
        tracker.logEvent("begin_checkout") {
            putString("currency", "ARS")
            putString("value", params.value)
            putString("tienda", params.store)
            putString("service_fee", params.serviceFee)
            putItems("items", params.items)
        }
    }

    fun logAddPaymentInfo(tracker: AnalyticsTracker, params: PaymentInfoParams) {
        tracker.logEvent("add_payment_info") {
            putString("currency", "ARS")
            putString("value", params.value)
            putString("tienda", params.store)
            putString("service_fee", params.serviceFee)
            putString("payment_type", params.paymentType)
            putItems("items", params.items)
        }
    }

    fun logPurchase(tracker: AnalyticsTracker, params: PurchaseParams) {
        tracker.logEvent("purchase") {
            putString("currency", "ARS")
            putString("value", params.value)
            putString("tienda", params.store)
            putString("service_fee", params.serviceFee)
            putString("payment_type", params.paymentType)
            putString("transaction_id", params.transactionId)
            putString("orde_state", params.orderState)
            putItems("items", params.items)
        }
    }

    /**
     * Uses the same parameters and keys as logPurchase, under a separate event name.
     */
    fun logPurchaseError(tracker: AnalyticsTracker, params: PurchaseErrorParams) {
        tracker.logEvent("purchase_error") {
            putString("currency", "ARS")
            putString("value", params.value)
            putString("tienda", params.store)
            putString("service_fee", params.serviceFee)
            putString("payment_type", params.paymentType)
            putString("transaction_id", params.transactionId)
            putString("orde_state", params.orderState)
            putItems("items", params.items)
        }
    }

}
