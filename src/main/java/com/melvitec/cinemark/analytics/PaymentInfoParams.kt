/*
 * Holds the parameters for an add-payment-info event, with an optional payment type and the item
 * bundles.
 */
package com.melvitec.cinemark.analytics

import android.os.Bundle

data class PaymentInfoParams(
    val store: String,
    val value: String?,
    val serviceFee: String?,
    val paymentType: String?,
    val items: List<Bundle>
)
