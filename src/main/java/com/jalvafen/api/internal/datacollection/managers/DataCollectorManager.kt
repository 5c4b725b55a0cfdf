/*
 * Collects device data for one session by chaining collectors on a new HandlerThread. Each
 * collector's RequestHandler callback merges its data points and soft errors into shared maps,
 * records its duration, and posts the next collector to the looper. After the last one, finish()
 * stamps the total time, publishes the map as deviceData, stops the thread, formats the body and,
 * on a Main coroutine, either posts it or reports an error. Each collector must call completed for
 * the chain to go on.
 */
package com.jalvafen.api.internal.datacollection.managers

import android.content.Context
import android.os.Handler
import android.os.HandlerThread

import com.jalvafen.api.internal.common.JalvafenSdkError
import com.jalvafen.api.internal.common.PostKey
import com.jalvafen.api.internal.config.JalvafenSdkConfig
import com.jalvafen.api.internal.data.datasource.RemoteDataSource
import com.jalvafen.api.internal.data.utils.RemoteDataFormatter
import com.jalvafen.api.internal.datacollection.collectors.CollectorTaskBase
import com.jalvafen.api.internal.datacollection.common.LocationConfig
import com.jalvafen.api.internal.interfaces.CompletionHandler
import com.jalvafen.api.internal.interfaces.DebugHandler
import com.jalvafen.api.internal.interfaces.RequestHandler
import com.jalvafen.api.internal.utils.SdkLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs the system, fingerprint and (with LocationConfig.COLLECT) location collectors one after
 * another on a background looper thread, then posts all data points as one form body to the data
 * collector URL. The completion handler is called on the main thread.
 */
class DataCollectorManager(private val context: Context) {

    private companion object {
        private const val TAG = "DataCollectorManager"
    }

    /**
     * Every data point of the finished collection; null until all collectors are done.
     */
    var deviceData: HashMap<String, String>? = null
        /**
         * Assigned only in finish(), on the collector thread; each call replaces the previous map.
         */
        private set

    fun collectForSession(sessionId: String?, completionHandler: CompletionHandler, debugHandler: DebugHandler?) {
        // The list order is the run order. Each PostKey names the entry that will hold that
        // collector's duration.
        val collectors = arrayListOf<Pair<CollectorTaskBase, PostKey>>(
            SystemCollectorManager(debugHandler, context) to PostKey.SYSTEM_COLLECTOR_ET,
            FingerprintCollectorManager(debugHandler, context) to PostKey.FINGERPRINT_COLLECTOR_ET,
        )
        // The location collector runs last, and only when the config says COLLECT.
        if (JalvafenSdkConfig.locationConfig == LocationConfig.COLLECT) {
            collectors.add(LocationCollectorManager(debugHandler, context) to PostKey.LOCATION_COLLECTOR_ET)
        }
        // The merchant ID and URL are read once here, so config changes during collection do not
        // affect this run.
        val merchantId = JalvafenSdkConfig.merchantId
        val url = JalvafenSdkConfig.dataCollectorEndpointUrl
        val data = HashMap<String, String>()
        // The keys are collector internal names, so each collector contributes at most one soft
        // error.
        val allSoftErrors = HashMap<String, String>()
        val startTime = System.currentTimeMillis()
        // A fresh thread is started for each call and quit in finish().
        val thread = HandlerThread(TAG).apply { start() }
        val handler = Handler(thread.looper)

        fun finish() {
            // Wall-clock milliseconds from the call to finish. For example, a start at 5000 and a
            // finish at 5800 give "800".
            data[PostKey.TOTAL_CLIENT_TIME.toString()] = (System.currentTimeMillis() - startTime).toString()
            deviceData = data
            // quitSafely lets messages that are already due run, then stops the looper; finish()
            // itself runs on that looper.
            thread.quitSafely()
            val body = RemoteDataFormatter.format(data, allSoftErrors, merchantId, sessionId)
            SdkLog.logDebugHandler(TAG, "Collected ${data.size} data points, soft errors: $allSoftErrors", debugHandler)
            CoroutineScope(Dispatchers.Main).launch {
                when {
                    // A missing URL is checked before a null body, so it wins when both are
                    // missing; a null sessionId is passed on as "".
                    url == null -> completionHandler.failed(sessionId.orEmpty(), JalvafenSdkError.INVALID_ENVIRONMENT)
                    body == null -> completionHandler.failed(sessionId.orEmpty(), JalvafenSdkError.INVALID_SESSION)
                    else -> RemoteDataSource().post(sessionId.orEmpty(), url, body, completionHandler, debugHandler)
                }
            }
        }

        fun runCollector(index: Int) {
            // The end of the chain: once index reaches the list size, all collectors are done.
            if (index == collectors.size) return finish()
            val (collector, elapsedTimeKey) = collectors[index]
            val collectorStart = System.nanoTime()
            collector.start(object : RequestHandler {
                override fun completed(
                    success: Boolean?,
                    error: JalvafenSdkError?,
                    collectedData: HashMap<String, String>?,
                    softErrors: HashMap<String, String>?
                ) {
                    // When two collectors return the same key, the later collector's value
                    // overwrites the earlier one.
                    collectedData?.let { data.putAll(it) }
                    softErrors?.let { allSoftErrors.putAll(it) }
                    // The duration is in milliseconds with a fraction, from start() to this
                    // callback, including any asynchronous wait. For example, 12 500 000 ns is
                    // stored as "12.5".
                    data[elapsedTimeKey.toString()] = ((System.nanoTime() - collectorStart) / 1_000_000.0).toString()
                    // The next collector starts from the looper, not from inside this callback.
                    handler.post { runCollector(index + 1) }
                }
            })
        }

        // The first collector also starts on the looper thread, not on the caller's thread.
        handler.post { runCollector(0) }
    }
}
