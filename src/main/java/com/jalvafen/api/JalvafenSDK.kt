/*
 * Exposes the SDK's public surface as a singleton. Collection and login tracking are delegated to
 * one JalvafenSdkManager. All settings are written into the global JalvafenSdkConfig, either
 * through direct setters or through the chained Config builder. AnalyticsApplication reads these
 * flags on each lifecycle event, so a change takes effect from the next event.
 */
package com.jalvafen.api

import android.content.Context
import com.jalvafen.api.internal.common.JalvafenSdkError
import com.jalvafen.api.internal.config.JalvafenSdkConfig
import com.jalvafen.api.internal.core.JalvafenSdkManager

object JalvafenSDK {
    /**
     * setEnvironment and the builder store any Int as given; nothing here checks it against these
     * two values.
     */
    const val ENVIRONMENT_PRODUCTION: Int = 2
    const val ENVIRONMENT_TEST: Int = 1
    const val REQUEST_PERMISSION_LOCATION: Int = 0x4D2

    /**
     * Created once with the object, so every call shares this manager and whatever state it keeps.
     */
    private var jalvafenSdkManager = JalvafenSdkManager()


    fun collectForSession(
        context: Context,
        onCompletion: (String) -> Unit,
        onFailure: (String?, JalvafenSdkError) -> Unit
    ) {
        // Both callbacks are handed to the manager unchanged; when and on which thread they run is
        // decided there.
        jalvafenSdkManager.launchCollect(context, onCompletion, onFailure)
    }

    /**
     * The getter reads from the manager while the setter writes JalvafenSdkConfig, so the two sides
     * use different sources.
     */
    var merchantId: String?
        get() = jalvafenSdkManager.getMerchantId()
        set(value) {
            JalvafenSdkConfig.merchantId = value
        }

    var sessionId: String?
        get() = jalvafenSdkManager.getSessionId()
        set(value) {
            JalvafenSdkConfig.sessionId = value
        }

    val collectionStatus: String?
        get() = jalvafenSdkManager.getCollectionStatus()

    fun trackLoginEvent(track: Boolean) {
        jalvafenSdkManager.trackLoginEvent(track)
    }

    // Config methods
    fun setEnvironment(environment: Int) {
        JalvafenSdkConfig.environment = environment
    }

    fun setDebuggable(isDebuggable: Boolean) {
        JalvafenSdkConfig.debuggable = isDebuggable
    }

    /**
     * One flag sets four config fields, the same four as Config.analytics. With false,
     * AnalyticsApplication ignores every lifecycle event, because collectAnalyticsAppLevel is
     * false.
     */
    fun setCollectAnalytics(enabled: Boolean) {
        JalvafenSdkConfig.analytics = enabled
        JalvafenSdkConfig.collectAnalyticsAppLevel = enabled
        JalvafenSdkConfig.collectAnalyticsScreenLevel = enabled
        JalvafenSdkConfig.collectDeviceDataForSession = enabled
    }

    fun setBatteryCollection(enabled: Boolean) {
        JalvafenSdkConfig.batteryCollection = enabled
    }

    @JvmStatic
    fun config(): Config {
        // Each call returns a new builder, but every instance writes the same global
        // JalvafenSdkConfig, so settings outlive the builder that set them.
        return ConfigImpl()
    }

    /**
     * Each method writes through to JalvafenSdkConfig at once and returns the same instance for
     * chaining, so there is nothing to build or commit.
     */
    private class ConfigImpl : Config {
        override fun merchantId(merchantId: String): Config {
            JalvafenSdkConfig.merchantId = merchantId
            return this
        }

        override fun sessionId(sessionId: String): Config {
            JalvafenSdkConfig.sessionId = sessionId
            return this
        }

        override fun environment(environment: Int): Config {
            JalvafenSdkConfig.environment = environment
            return this
        }

        override fun debuggable(isDebuggable: Boolean): Config {
            JalvafenSdkConfig.debuggable = isDebuggable
            return this
        }

        override fun analytics(enabled: Boolean): Config {
            JalvafenSdkConfig.analytics = enabled
            JalvafenSdkConfig.collectAnalyticsAppLevel = enabled
            JalvafenSdkConfig.collectAnalyticsScreenLevel = enabled
            JalvafenSdkConfig.collectDeviceDataForSession = enabled
            return this
        }

        override fun batteryCollection(enabled: Boolean): Config {
            JalvafenSdkConfig.batteryCollection = enabled
            return this
        }
    }

}
