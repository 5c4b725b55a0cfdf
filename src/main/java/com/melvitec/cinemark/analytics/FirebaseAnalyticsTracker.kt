/*
 * Sends events to Firebase Analytics. Each event starts from the user base bundle, then the
 * caller's builder block adds its own keys, and the built bundle is logged under the event name.
 * Screen views take the same path with screen_class and screen_name.
 */
package com.melvitec.cinemark.analytics

import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsTracker(
    private val firebaseAnalytics: FirebaseAnalytics,
    private val userInfoProvider: AnalyticsUserInfoProvider
) : AnalyticsTracker {

    override fun logEvent(eventName: String, block: AnalyticsBundleBuilder.() -> Unit) {
        val bundleBuilder = AnalyticsBundleBuilder(userInfoProvider.createBaseBundle())
        block.invoke(bundleBuilder)
        firebaseAnalytics.logEvent(eventName, bundleBuilder.build())
    }

    override fun logScreenView(screenClass: String, screenName: String) {
        logEvent("screen_view") {
            putString("screen_class", screenClass)
            putString("screen_name", screenName)
        }
    }
}
