/*
 * Groups the store, an optional value and service fee, and item bundles for one event.
 */
package com.melvitec.cinemark.analytics

import android.os.Bundle

data class CheckoutEventParams(
    val store: String,
    val value: String?,
    val serviceFee: String?,
    val items: List<Bundle>
)
