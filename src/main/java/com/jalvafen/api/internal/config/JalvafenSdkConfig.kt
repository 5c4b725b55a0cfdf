/*
 * Holds the launch inputs, feature flags, chosen location mode and endpoint URLs that
 * JalvafenSdkManager reads and rewrites during each launchCollect.
 */
package com.jalvafen.api.internal.config

import com.jalvafen.api.internal.data.models.AnalyticsErrorLog
import com.jalvafen.api.internal.datacollection.common.LocationConfig
import java.util.Hashtable

/**
 * Process-wide mutable state shared by every JalvafenSdkManager instance; each launchCollect
 * overwrites these fields.
 */
internal object JalvafenSdkConfig {
    var merchantId: String? = null
    var sessionId: String? = null
    /**
     * Code 1, 2 or 999999 selects test, production or QA URLs. Any other value is reset to 0, and
     * both endpoint URLs are set to null.
     */
    var environment: Int? = 0
    var collectDeviceDataForSession: Boolean = false
    var batteryCollection: Boolean = true
    var collectAnalyticsScreenLevel: Boolean = true
    var collectAnalyticsAppLevel: Boolean = true
    var analytics: Boolean = false
    var batteryDataCollectionFlag: Boolean = true
    var locationConfig: LocationConfig = LocationConfig.COLLECT

    /**
     * Written only through setEnvironmentUrl, so these stay null until a launch with a valid
     * environment code.
     */
    var dataCollectorEndpointUrl: String? = null
    var analyticsCollectorEndpointUrl: String? = null

    var debuggable: Boolean = false

    var analyticsLog: Hashtable<String, AnalyticsErrorLog>? = Hashtable<String, AnalyticsErrorLog>()
}
