/*
 * Holds a store name, nullable value and fee, and per-item Bundles.
 */
package com.melvitec.cinemark.analytics

import android.os.Bundle

data class SelectItemParams(
    val store: String,
    val value: String?,
    val serviceFee: String?,
    val items: List<Bundle>
)
