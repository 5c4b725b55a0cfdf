package com.jalvafen.api.internal.data.datasource

import com.jalvafen.api.internal.common.JalvafenSdkError
import com.jalvafen.api.internal.data.interfaces.RemoteData
import com.jalvafen.api.internal.interfaces.CompletionHandler
import com.jalvafen.api.internal.interfaces.DebugHandler
import com.jalvafen.api.internal.utils.SdkLog

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Posts the device-data form body to the collector and reports the outcome to the
 * CompletionHandler, in the caller's coroutine context; the request itself runs on Dispatchers.IO.
 */
internal class RemoteDataSource : RemoteData {

    companion object {
        private const val TAG = "RemoteDataSource"
        private const val TIMEOUT_MS = 15_000

        /**
         * POSTs body to url and returns the HTTP status. When the system property "standin.url" is
         * set, its scheme, host and port replace those of url; path and query are kept.
         */
        @Throws(IOException::class)
        internal fun send(url: String, body: String, contentType: String): Int {
            var target = URL(url)
            System.getProperty("standin.url")?.let {
                val standin = URL(it)
                target = URL(standin.protocol, standin.host, standin.port, target.file)
            }
            val connection = target.openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.connectTimeout = TIMEOUT_MS
                connection.readTimeout = TIMEOUT_MS
                connection.setRequestProperty("Content-Type", contentType)
                connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
                return connection.responseCode
            } finally {
                connection.disconnect()
            }
        }
    }

    override suspend fun post(
        sessionID: String,
        dataCollectorEndpointUrl: String,
        postBodyString: String,
        completionHandler: CompletionHandler,
        debugHandler: DebugHandler?
    ): Boolean {
        val status = withContext(Dispatchers.IO) {
            try {
                send(dataCollectorEndpointUrl, postBodyString, "application/x-www-form-urlencoded")
            } catch (e: IOException) {
                SdkLog.logException(TAG, e)
                -1
            }
        }
        SdkLog.logDebugHandler(TAG, "Device data post returned $status", debugHandler)
        val success = status in 200..299
        if (success) {
            completionHandler.completed(sessionID)
        } else {
            completionHandler.failed(sessionID, if (status == -1) JalvafenSdkError.NO_NETWORK else JalvafenSdkError.SERVER_ERROR)
        }
        return success
    }
}
