/*
 * Holds the single process-wide tracker, which initialize must set before get is called.
 */
package com.melvitec.cinemark.analytics

import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsRegistry {

    /**
     * Volatile makes a tracker set on one thread visible to get on others.
     */
    @Volatile
    private var tracker: AnalyticsTracker? = null

    fun initialize(
        firebaseAnalytics: FirebaseAnalytics,
        provider: AnalyticsUserInfoProvider
    ) {
        tracker = FirebaseAnalyticsTracker(firebaseAnalytics, provider)
    }

    fun get(): AnalyticsTracker {
        // Throws IllegalStateException if initialize has not run yet.
        return tracker ?: error("AnalyticsTracker not initialized")
    }
}
