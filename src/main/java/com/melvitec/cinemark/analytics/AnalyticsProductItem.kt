/*
 * Holds the fields of one product item that the event factory turns into a bundle.
 */
package com.melvitec.cinemark.analytics

/**
 * Only sku, name and category lack defaults, and category alone is non-null.
 */
data class AnalyticsProductItem(
    val sku: String?,
    val name: String?,
    val listMeta: AnalyticsListMeta? = null,
    val index: Int? = null,
    val category: String,
    val category2: String? = null,
    val category5: String? = null,
    val price: String? = null,
    val quantity: Int? = null,
    val provider: String? = null,
    val location: AnalyticsCinemaMeta? = null,
    val puntosCinefan: Int? = null,
    val puntosYpf: Int? = null
)
