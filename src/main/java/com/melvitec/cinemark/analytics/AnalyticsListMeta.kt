/*
 * Optional id and name of an item list sent with item events.
 */
package com.melvitec.cinemark.analytics

data class AnalyticsListMeta(
    val id: String? = null,
    val name: String? = null
)
