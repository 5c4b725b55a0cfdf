/*
 * Groups a store name, nullable amount, fee, payment and order fields, and per-item Bundles.
 */
package com.melvitec.cinemark.analytics

import android.os.Bundle

data class PurchaseErrorParams(
    val store: String,
    val value: String?,
    val serviceFee: String?,
    val paymentType: String?,
    val transactionId: String?,
    val orderState: String?,
    val items: List<Bundle>
)
