/*
 * Describes a membership for analytics; the price in cents is optional and the list metadata
 * defaults to Club Fan.
 */
package com.melvitec.cinemark.analytics

data class MembershipProduct(
    val sku: String,
    val name: String,
    val priceCents: Int? = null,
    val listMeta: AnalyticsListMeta = AnalyticsListMeta(id = "club_fan", name = "Club Fan")
)
