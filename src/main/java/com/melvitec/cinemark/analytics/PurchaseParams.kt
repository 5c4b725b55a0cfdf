/*
 * Same shape as the error variant: store name, nullable amount, fee, payment and order fields, and
 * item Bundles.
 */
package com.melvitec.cinemark.analytics

import android.os.Bundle

data class PurchaseParams(
    val store: String,
    val value: String?,
    val serviceFee: String?,
    val paymentType: String?,
    val transactionId: String?,
    val orderState: String?,
    val items: List<Bundle>
)
