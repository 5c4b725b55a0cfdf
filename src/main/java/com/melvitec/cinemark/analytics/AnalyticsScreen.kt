/*
 * Pairs a screen class with its screen name for screen views.
 */
package com.melvitec.cinemark.analytics

data class AnalyticsScreen(
    val screenClass: String,
    val screenName: String
)
