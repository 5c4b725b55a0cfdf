package com.jalvafen.api.internal.datacollection.collectors

import com.jalvafen.api.internal.common.JalvafenSdkError
import com.jalvafen.api.internal.common.SoftError
import com.jalvafen.api.internal.interfaces.DebugHandler
import com.jalvafen.api.internal.interfaces.RequestHandler
import com.jalvafen.api.internal.utils.SdkLog

/**
 * One collector run: collect() adds data points and soft errors, then calls callCompletionHandler
 * once, which hands them to the RequestHandler given to start().
 */
abstract class CollectorTaskBase(private val debugHandler: DebugHandler?) {
    private val dataPoints = HashMap<String, String>()
    private val softErrors = HashMap<String, String>()
    private var requestHandler: RequestHandler? = null
    private var startTime = 0L

    abstract fun getName(): String

    abstract fun getInternalName(): String

    abstract fun collect()

    /**
     * Runs collect(); an exception from it ends this collector with an UNEXPECTED soft error.
     */
    fun start(handler: RequestHandler) {
        requestHandler = handler
        startTime = System.nanoTime()
        debugHandler?.collectorStarted(getName())
        SdkLog.logDebugHandler(getName(), "started", debugHandler)
        try {
            collect()
        } catch (e: Exception) {
            SdkLog.logException(getName(), e)
            addSoftError(SoftError.UNEXPECTED.toString())
            callCompletionHandler(false, null)
        }
    }

    /**
     * A null value adds nothing. Each point also gets "<key>_et": ms since this collector started.
     */
    protected fun addDataPoint(key: String, value: String?) {
        if (value == null) return
        dataPoints[key] = value
        dataPoints[key + "_et"] = elapsedMillis().toString()
    }

    /**
     * Soft errors are keyed by the collector's internal name; a later one replaces an earlier one.
     */
    protected fun addSoftError(error: String) {
        softErrors[getInternalName()] = error
    }

    protected fun callCompletionHandler(success: Boolean, error: JalvafenSdkError?) {
        SdkLog.logDebugHandler(getName(), String.format("done in %.1f ms, success = %s", elapsedMillis(), success), debugHandler)
        debugHandler?.collectorDone(getName(), success, error)
        requestHandler?.completed(success, error, dataPoints, softErrors)
    }

    private fun elapsedMillis(): Double = (System.nanoTime() - startTime) / 1_000_000.0
}
