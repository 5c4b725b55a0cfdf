/*
 * Holds the parameters for an add-to-cart event; step, value and service fee may be null.
 */
package com.melvitec.cinemark.analytics

import android.os.Bundle

data class CartEventParams(
    val store: String,
    val value: String?,
    val serviceFee: String?,
    val step: Int?,
    val items: List<Bundle>
)
