/*
 * Events take a builder block for parameters, whose default adds nothing.
 */
package com.melvitec.cinemark.analytics

interface AnalyticsTracker {
    fun logEvent(eventName: String, block: AnalyticsBundleBuilder.() -> Unit = {})
    fun logScreenView(screenClass: String, screenName: String)
}
