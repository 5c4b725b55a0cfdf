package com.jalvafen.api.internal.data.datasource

import android.content.Context

import com.jalvafen.api.internal.config.JalvafenSdkConfig
import com.jalvafen.api.internal.data.interfaces.RemoteAnalyticsData
import com.jalvafen.api.internal.utils.SdkLog

import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Posts analytics JSON payloads to the analytics collector, one at a time and in call order, on a
 * background thread. Empty payloads, and posts before an environment URL is set, are dropped.
 */
class RemoteAnalyticsDataSource private constructor() : RemoteAnalyticsData {

    companion object {
        private const val TAG = "RemoteAnalyticsDataSource"
        private val instance = RemoteAnalyticsDataSource()

        fun getInstance(): RemoteAnalyticsData = instance
    }

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    override fun post(context: Context, requestBody: String) {
        val url = JalvafenSdkConfig.analyticsCollectorEndpointUrl
        if (requestBody.isEmpty() || url == null) return
        executor.execute {
            try {
                val status = RemoteDataSource.send(url, requestBody, "application/json; charset=utf-8")
                SdkLog.logMessage(TAG, "Analytics post returned $status")
            } catch (e: IOException) {
                SdkLog.logException(TAG, e)
            }
        }
    }
}
