/*
 * Fetches the billboard data set in two steps. A SOAP GetDataUrl call returns JSON whose Data
 * field is a file URL, and that file is downloaded with OkHttp, Base64-decoded, gunzipped and
 * returned as JSON text. execute runs doInBackground on a single-thread executor that all
 * instances share, posts the result to OnGetData on the main thread, and maps null to
 * onNetworkError. downloadFile also stores the text through CoreApplication.setData and records
 * its TimeStamp in the companion field, so both are process-wide state. Replies that lead to no
 * download come back as small synthetic JSON strings with negative codes.
 */
package com.melvitec.cinemark.webservices

import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.utils.CompressUtils
import java.io.IOException
import java.time.Duration
import org.json.JSONObject
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.kxml2.kdom.Element

class CallWSGetData(
    private val onGetData: OnGetData,
    private val soapFactory: SoapTransportFactory = DefaultSoapTransportFactory()
) {

    private val TAG = "CWS_GD"
    companion object {
        @JvmField
        var TimeStamp: String ="";
        private val executor = java.util.concurrent.Executors.newSingleThreadExecutor()
        private val handler = Handler(Looper.getMainLooper())
        /**
         * Splits msg into 280000-character chunks, one log call each. For example, a length of
         * 600000 gives i = 0..2 and the chunks [0,280000), [280000,560000) and [560000,600000).
         */
        @JvmStatic
        fun showLongLog(tag: String?, msg: String) {
            for (i in 0..msg.length / 280000)
            {
                val start = i * 280000
                val end = Math.min((i + 1) * 280000, msg.length)
                Log.e(tag, msg.substring(start, end))
            }
        }
    }

    /**
     * onGetData receives either the decompressed data or one of the synthetic status strings;
     * onNetworkError covers every null result.
     */
    interface OnGetData {
        fun onGetData(result: String?)
        fun onNetworkError()
    }

    fun execute() {
        executor.execute {
            val result = doInBackground()
            handler.post {
                if (result == null) onGetData.onNetworkError()
                else onGetData.onGetData(result)
            }
        }
    }

    private fun doInBackground(): String? {
        var jsonAsString: String? = null
        try {
            val headers = arrayOfNulls<Element>(1)
            // This header carries only Username, Password and Version, with no SessionToken.
            headers[0] = Element().createElement("http://services.ws-provider.example/VistaB2B/", "AuthHeader")

            val username = Element().createElement("http://services.ws-provider.example/VistaB2B/", "Username")
            username.addChild(Element.TEXT, CoreApplication.WS_USER)
            headers[0]!!.addChild(Element.ELEMENT, username)

            val password = Element().createElement("http://services.ws-provider.example/VistaB2B/", "Password")
            password.addChild(Element.TEXT, CoreApplication.WS_PASS)
            headers[0]!!.addChild(Element.ELEMENT, password)

            val version = Element().createElement("http://services.ws-provider.example/VistaB2B/", "Version")
            version.addChild(Element.TEXT, CoreApplication.WS_VERSION)
            headers[0]!!.addChild(Element.ELEMENT, version)

            val request = SoapObject("http://services.ws-provider.example/VistaB2B/", "GetDataUrl").apply {
                // The request always asks for the Billboard data in json_zip form with TimeStamp
                // 0.
                addProperty("TimeStamp", 0L)
                addProperty("Data", "Billboard")
                addProperty("Format", "json_zip")
            }

            val envelope = SoapSerializationEnvelope(SoapEnvelope.VER12).apply {
                dotNet = true
                implicitTypes = true
                headerOut = headers
                setOutputSoapObject(request)
            }

            val transport = soapFactory.create("https://api.ticketing.example/WSVistaB2B-v4/VistaB2B.asmx", 15000)
            transport.call("http://services.ws-provider.example/VistaB2B/GetDataUrl", envelope)

            // Hard cast: a fault or null body throws here and is caught below, which leaves the
            // result null.
            val bodyIn = envelope.bodyIn as SoapObject
            val data = bodyIn.getPropertyAsString(0)

            // Status mapping: OK in any case gives code -2 (unchanged), any other reply under 30
            // characters gives code -1, and a Data value of Minimum version Fail gives Code -5.
            // Anything else is downloaded. The -5 object uses capitalized keys, unlike the other
            // two.
            jsonAsString = when {
                data.equals("OK", true) -> "{\"message\":\"unchanged\",\"code\":-2}"
                data.length < 30 -> "{\"message\":\"error\",\"code\":-1}"
                else -> {
                    val fileUrl = JSONObject(data).getString("Data")
                    if ("Minimum version Fail" == fileUrl) {
                        "{\"Code\":-5,\"Message\":\"\",\"Data\":\"Minimum version Fail\"}"
                    } else {
                        // downloadFile returns null on failure, which execute reports as a network
                        // error.
                        downloadFile(fileUrl)
                    }
                }
            }

        } catch (e: Exception) {
            Log.e(TAG, "SOAP Error: ", e)
        }
        return jsonAsString
    }

    private fun downloadFile(fileUrl: String): String? {
        // A new client is built for each call, with a 20-second limit covering the whole call from
        // connection through reading the body.
        val client = okhttp3.OkHttpClient.Builder()
            .callTimeout(Duration.ofSeconds(20))
            .build()

        val request = okhttp3.Request.Builder().url(fileUrl).build()
        return try {
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("Unexpected code $response")
                val base64 = response.body?.string() ?: throw IOException("Empty body")
                // The body is Base64 text of gzip data, so decoding and then ungzipping yields the
                // JSON document.
                val forDecode = Base64.decode(base64, Base64.DEFAULT)
                val rawAfterDecompress = CompressUtils.ungzip(forDecode)
                // The JSON must contain a numeric TimeStamp. If it does not, getLong throws before
                // setData runs, so the stored data stays unchanged and the method returns null.
                TimeStamp = JSONObject(rawAfterDecompress).getLong("TimeStamp").toString()
                CoreApplication.getAppContext().setData(rawAfterDecompress)
                rawAfterDecompress
            }
        } catch (e: Exception) {
            Log.e(TAG, "Download error: ", e)
            null
        }
    }
}
