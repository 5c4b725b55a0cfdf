/*
 * Logcat helpers that write only when JalvafenSdkConfig.debuggable is set, plus an exception
 * recorder that writes into the shared JalvafenSdkConfig.analyticsLog map instead of Logcat.
 */
package com.jalvafen.api.internal.utils

import android.util.Log

import com.jalvafen.api.internal.config.JalvafenSdkConfig
import com.jalvafen.api.internal.data.models.AnalyticsErrorLog
import com.jalvafen.api.internal.interfaces.DebugHandler

object SdkLog {
    private const val TAG = "JalvafenSDK"

    /**
     * logMessage: Print log message
     *
     * @param tag     tag
     * @param message message
     */
    fun logMessage(tag: String? = TAG, message: String?) {
        // A null message is dropped even in debug mode.
        if (JalvafenSdkConfig.debuggable && message != null) {
            Log.d(tag, message)
        }
    }

    /**
     * logEvent: Print any event to LOGCAT
     *
     * @param tag: tag
     * @param message event
     */
    fun logEvent(tag: String? = TAG, message: String) {
        if (JalvafenSdkConfig.debuggable) {
            Log.d(tag, message)
        }
    }

    /**
     * logException: print logs to JalvafenAnalytic
     *
     * @param exception Exception
     */
    fun logException(className: String? = TAG, exception: Exception) {
        val analyticErrorLog = AnalyticsErrorLog(
            exception.toString(),
            exception.localizedMessage
        )
        // Requires analyticsLog to be non-null, or this throws; entries are keyed by className, so
        // a later exception replaces an earlier one for the same key.
        val keys = JalvafenSdkConfig.analyticsLog!!
        keys[className] = analyticErrorLog
    }

    /**
     * The prefixed text goes to Logcat only in debug mode, while the handler always gets the raw
     * message.
     */
    fun logDebugHandler(tag: String? = TAG, message: String, debugHandler: DebugHandler?) {
        if (JalvafenSdkConfig.debuggable) {
            logMessage(tag, String.format("<Data Collector> %s", message))
        }
        // A throwing handler cannot escape; its exception is logged with Log.d regardless of
        // debuggable.
        try {
            debugHandler?.collectorDebugMessage(message)
        } catch (e: Exception) {
            Log.d(tag, String.format("Exception: %s", e.message))
        }
    }
}
