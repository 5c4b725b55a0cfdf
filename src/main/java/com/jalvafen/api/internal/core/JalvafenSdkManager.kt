/*
 * Runs one collection launch and updates shared state as it goes. It rebuilds its collector, then
 * gets or generates the session ID and validates it together with the merchant ID, all read from
 * JalvafenSdkConfig. Next it picks the location mode from the fine-location permission, maps the
 * environment code to endpoint URLs and starts session collection. A CompletionHandler records the
 * outcome in AnalyticsCollectedData and, on success with device data, posts the analytics payload
 * before calling onCompletion. merchantId must be set before launchCollect, while a missing
 * session ID is generated.
 */
package com.jalvafen.api.internal.core

import android.Manifest
import android.content.Context
import com.jalvafen.api.internal.analytics.entities.AnalyticsCollectedData
import com.jalvafen.api.internal.analytics.entities.CollectionStatus
import com.jalvafen.api.internal.analytics.managers.AnalyticsCollectorManager
import com.jalvafen.api.internal.common.JalvafenSdkEnums
import com.jalvafen.api.internal.common.JalvafenSdkError
import com.jalvafen.api.internal.config.JalvafenSdkConfig
import com.jalvafen.api.internal.data.datasource.RemoteAnalyticsDataSource
import com.jalvafen.api.internal.data.datasource.RemoteDataSource
import com.jalvafen.api.internal.data.interfaces.RemoteAnalyticsData
import com.jalvafen.api.internal.data.utils.DeviceDataFormatter
import com.jalvafen.api.internal.datacollection.common.LocationConfig
import com.jalvafen.api.internal.datacollection.managers.DataCollectorManager
import com.jalvafen.api.internal.interfaces.CompletionHandler
import com.jalvafen.api.internal.utils.SdkLog
import com.jalvafen.api.internal.utils.Utils

internal class JalvafenSdkManager {

    private companion object {
        private const val TAG = "JalvafenSdkManager"
    }

    private var remoteDataSource: RemoteDataSource? = null
    private val postAnalyticsDataSource: RemoteAnalyticsData = RemoteAnalyticsDataSource.getInstance()
    /**
     * Assigned by initDataCollector at the start of each launchCollect. Reading it before the
     * first launch throws UninitializedPropertyAccessException.
     */
    private lateinit var dataCollectorManager: DataCollectorManager

    /**
     * Initialize and launch data collection
     */
    fun launchCollect(
        context: Context,
        onCompletion: (sessionID: String) -> Unit,
        onFailure: (sessionID: String?, error: JalvafenSdkError) -> Unit,
    ) {
        // Both the collector and the network source are recreated on every launch, before
        // validation, so even a launch rejected below replaces them.
        initDataCollector(context)
        initNetworkManager()

        /**
         * If the Session ID passed by the customer is null or empty;
         * Create a new one
         * */
        if (JalvafenSdkConfig.sessionId.isNullOrEmpty()) {
            // The generated UUID is stored in the shared config, so getSessionId returns it and
            // later launches reuse it unless setSessionId replaces it.
            JalvafenSdkConfig.sessionId = Utils.getUUID()
            SdkLog.logEvent(TAG, "Session ID is null or empty; Creating a new one")
        }

        /**
         * Perform Validation for Session ID
         * */
        if (!Utils.validateRegexSessionId(JalvafenSdkConfig.sessionId!!)) {
            // Trigger onFailure and return an error
            AnalyticsCollectedData.deviceDataCollectionStatus = CollectionStatus.FAILED
            // The safe call always reaches the FAILED value assigned just above. A validation
            // failure returns before collection starts or analytics readiness changes.
            AnalyticsCollectedData.deviceDataCollectionStatus?.error =
                JalvafenSdkError.INVALID_SESSION
            onFailure(JalvafenSdkConfig.sessionId, JalvafenSdkError.INVALID_SESSION)

            SdkLog.logEvent(TAG, "Session ID invalid; Calling onFailure()")
            return
        }

        // Checked after the session ID, so a launch with both IDs invalid reports only
        // INVALID_SESSION.
        if (JalvafenSdkConfig.merchantId.isNullOrEmpty() || !Utils.validateRegexMerchantId(
                JalvafenSdkConfig.merchantId!!,
            )
        ) {
            // Trigger onFailure and return an error
            AnalyticsCollectedData.deviceDataCollectionStatus = CollectionStatus.FAILED
            AnalyticsCollectedData.deviceDataCollectionStatus?.error =
                JalvafenSdkError.INVALID_MERCHANT_ID
            onFailure(JalvafenSdkConfig.sessionId, JalvafenSdkError.INVALID_MERCHANT_ID)
            SdkLog.logEvent(TAG, "Merchant ID is null or empty; Calling onFailure()")
            return
        }

        // Start collection
        val isLocationPermissionsGranted =
            Utils.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)

        // Overwrites any earlier locationConfig: without ACCESS_FINE_LOCATION it becomes SKIP,
        // even if a caller had set COLLECT.
        setLocationCollectorConfig(
            if (isLocationPermissionsGranted) LocationConfig.COLLECT else LocationConfig.SKIP,
        )

        // A null environment skips mapping, so URLs from an earlier launch stay in place.
        JalvafenSdkConfig.environment?.let {
            setEnvironmentUrl(it)
        }

        // Set before the collector starts, so a handler call made during collectForSession
        // replaces it with COMPLETED or FAILED.
        AnalyticsCollectedData.deviceDataCollectionStatus = CollectionStatus.IN_PROGRESS
        dataCollectorManager.collectForSession(
            JalvafenSdkConfig.sessionId,
            object : CompletionHandler {
                override fun completed(sessionID: String) {
                    AnalyticsCollectedData.deviceDataCollectionStatus = CollectionStatus.COMPLETED
                    // With no device data, formatting and posting are skipped, but onCompletion is
                    // still called.
                    if (dataCollectorManager.deviceData != null) {
                        // The formatter is built just before the payload and is not kept, so any
                        // work it does on deviceData happens first.
                        DeviceDataFormatter(
                            dataCollectorManager.deviceData!!,
                        )
                        // Fully qualified because this analytics Utils has the same simple name as
                        // the imported utils.Utils.
                        postAnalyticsDataSource.post(
                            context,
                            com.jalvafen.api.internal.analytics.utils.Utils.getAnalyticsPayload(),
                        )
                    }
                    onCompletion(sessionID)
                }

                override fun failed(sessionID: String, error: JalvafenSdkError) {
                    AnalyticsCollectedData.deviceDataCollectionStatus = CollectionStatus.FAILED
                    AnalyticsCollectedData.deviceDataCollectionStatus?.error = error
                    // A failure also turns analytics readiness off.
                    AnalyticsCollectedData.isReadyToCollectAnalytics = false
                    onFailure(sessionID, error)
                }
            },
            null,
        )

        // If collectAnalyticsAppLevel is true, keep collecting analytics from entire application
        // flow
        if (JalvafenSdkConfig.collectAnalyticsAppLevel) {
            // Reached only after both IDs pass validation. When collectAnalyticsAppLevel is false,
            // readiness keeps its earlier value.
            AnalyticsCollectedData.isReadyToCollectAnalytics = true
            SdkLog.logEvent(TAG, "Collect analytics app level enable; isReadyToCollect = true")
        }
    }

    /**
     * Stops analytics data collection for this session.
     */
    fun stopCollectDeviceDataForSession() {
        // Clears only the readiness flag; the collector and the collection status are left
        // unchanged.
        AnalyticsCollectedData.isReadyToCollectAnalytics = false
    }

    fun getMerchantId(): String? {
        return JalvafenSdkConfig.merchantId
    }

    /**
     * Call for session ID for each Launch collect
     */
    fun getSessionId(): String? {
        return JalvafenSdkConfig.sessionId
    }

    fun getCollectionStatus(): String {
        // The status is nullable, so before any launch sets it Kotlin's nullable toString returns
        // the text "null".
        return AnalyticsCollectedData.deviceDataCollectionStatus.toString()
    }

    /**
     * Passes the login tracking flag to the analytics collector
     */
    fun trackLoginEvent(track: Boolean) {
        AnalyticsCollectorManager.trackLoginEvent(track)
    }

    private fun initNetworkManager() {
        remoteDataSource = RemoteDataSource()
        SdkLog.logEvent(TAG, "Network Manager initialized")
    }

    private fun initDataCollector(context: Context) {
        dataCollectorManager = DataCollectorManager(context)
        SdkLog.logEvent(TAG, "Data Collector initialized")
    }

    /* * * * * * * * * * * * * * * * * * * * * *
     * Location Information
     * * * * * * * * * * * * * * * * * * * * * */
    private fun setLocationCollectorConfig(config: LocationConfig) {
        if (config == LocationConfig.COLLECT) {
            SdkLog.logMessage(null, "Location collection enabled.")
        } else {
            SdkLog.logMessage(null, "Skipping location collection.")
        }

        // This shared value is the one the collectors read for the rest of the run.
        JalvafenSdkConfig.locationConfig = config
    }

    private fun setEnvironmentUrl(env: Int) {
        // For example, env 2 sets both production URLs and keeps environment at 2. The default 0,
        // or any code such as 5, takes the else branch and leaves both URLs null.
        when (env) {
            1 -> {
                SdkLog.logMessage(null, "Setting Environment to Test")
                setDataCollectorUrl(JalvafenSdkEnums.ENVIRONMENT_TEST_URL.toString())
                setAnalyticsUrl(JalvafenSdkEnums.ENVIRONMENT_ANALYTICS_TEST_URL.toString())
            }
            2 -> {
                SdkLog.logMessage(null, "Setting Environment to Production")
                setDataCollectorUrl(JalvafenSdkEnums.ENVIRONMENT_PRODUCTION_URL.toString())
                setAnalyticsUrl(JalvafenSdkEnums.ENVIRONMENT_ANALYTICS_PRODUCTION_URL.toString())
            }
            999999 -> {
                SdkLog.logMessage(null, "Setting Environment to QA")
                setDataCollectorUrl(JalvafenSdkEnums.ENVIRONMENT_QA_URL.toString())
                setAnalyticsUrl(JalvafenSdkEnums.ENVIRONMENT_ANALYTICS_QA_URL.toString())
            }
            else -> {
                SdkLog.logMessage(null, "Invalid Environment")
                JalvafenSdkConfig.environment = 0
                setDataCollectorUrl(null)
                setAnalyticsUrl(null)
                // Returning early skips the final assignment, so the invalid code is not stored;
                // environment stays at 0.
                return
            }
        }

        JalvafenSdkConfig.environment = env
    }

    private fun setDataCollectorUrl(url: String?) {
        // String.format renders a null URL as "null" in the log.
        SdkLog.logMessage(null, String.format("Setting Data Collector URL to %s.", url))
        JalvafenSdkConfig.dataCollectorEndpointUrl = url
    }

    private fun setAnalyticsUrl(url: String?) {
        SdkLog.logMessage(null, String.format("Setting Analytics Collector URL to %s.", url))
        JalvafenSdkConfig.analyticsCollectorEndpointUrl = url
    }

    /**
     * Takes effect at the next launchCollect, which still validates the value and reports
     * INVALID_SESSION if it fails.
     */
    fun setSessionId(sessionID: String) {
        JalvafenSdkConfig.sessionId = sessionID
    }
}
