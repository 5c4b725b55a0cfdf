/*
 * Fetches the list of InfoFormat entries in two steps. First, the GetDataUrl SOAP call answers in
 * one of three ways: the data is unchanged, a short error, or JSON whose Data field is a URL. In
 * the third case the file at that URL is downloaded with OkHttp, Base64-decoded and gunzipped.
 * doWork() runs on one background thread shared by all instances of this class and returns either
 * this data or one of two fixed sentinel strings. On the main thread, the sentinels are reported
 * as errors and other JSON is turned into the list. A download also writes a TimeStamp into
 * CallWSGetData, state that is shared outside this class.
 */
package com.melvitec.cinemark.webservices

import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.model.InfoFormat
import com.melvitec.cinemark.utils.CompressUtils
import org.json.JSONException
import org.json.JSONObject
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Example usage:
 *
 * CallWSInfoFormats(this).execute()
 *
 * override fun onInfoFormats(result: ArrayList<InfoFormat>) {
 *     // use the returned info ArrayList here
 * }
 *
 * override fun onInfoFormatsError(error: String) {
 *     // invalid response, json error or failed request
 * }
 */
class CallWSInfoFormats(
    private val listener: OnInfoFormats,
    private val soapHeaderFactory: SoapHeaderFactory = DefaultSoapHeaderFactory(),
    private val soapTransportFactory: SoapTransportFactory = DefaultSoapTransportFactory(),
    private val httpClient: OkHttpClient = OkHttpClient()
) {

    private val TAG = "CWS_INFOFORMATS"

    interface OnInfoFormats {
        fun onInfoFormats(result: ArrayList<InfoFormat>)
        fun onInfoFormatsError(error: String?)
    }

    fun execute() {
        backgroundExecutor.execute {
            // Null covers SOAP failures, a body that is not a SoapObject, a missing Data field and
            // download errors, and all of them are reported as a network error.
            val ret: String? = try { doWork() } catch (_: Throwable) { null }
            main.post {
                try {
                    if (ret == null) {
                        listener.onInfoFormatsError("Error de red")
                        return@post
                    }
                    // These literals must match, character for character, the sentinels built in
                    // doWork(). Otherwise an unchanged or error reply would be parsed as data and
                    // delivered as an empty list.
                    if (ret == "{\"message\":\"unchanged\",\"code\":-2}" ||
                        ret == "{\"message\":\"error\",\"code\":-1}") {
                        listener.onInfoFormatsError(ret)
                        return@post
                    }
                    val json = JSONObject(ret)
                    // Only the first category's ListFormats is read. An absent array yields an
                    // empty list, which is passed to onInfoFormats rather than reported as an
                    // error.
                    val category = json.optJSONArray("ListFormatsCategory")
                    val formats = category?.optJSONObject(0)?.optJSONArray("ListFormats")
                    val info = ArrayList<InfoFormat>()
                    if (formats != null) {
                        for (i in 0 until formats.length()) {
                            // getJSONObject throws if an element is not an object, which aborts
                            // the whole list into the catch below. Missing fields in an item just
                            // fall back to 0 or an empty string.
                            val item = formats.getJSONObject(i)
                            val fmt = InfoFormat()
                            fmt.formatId = item.optInt("intInfoFormatsId", 0)
                            fmt.title = item.optString("strTitle", "")
                            fmt.description = item.optString("strDescription", "")
                            fmt.urlImage = item.optString("strURLImage", "")
                            info.add(fmt)
                        }
                    }
                    listener.onInfoFormats(info)
                } catch (t: Throwable) {
                    Log.e(TAG, "Parse error", t)
                    listener.onInfoFormatsError("Error procesando datos")
                }
            }
        }
    }

    private fun doWork(): String? {
        val header = soapHeaderFactory.buildAuthHeader(
            CoreApplication.WS_USER, CoreApplication.WS_PASS, CoreApplication.WS_VERSION
        )

        val request = SoapObject("http://services.nextsolution.net/NSVistaB2B/", "GetDataUrl")
        request.addProperty("TimeStamp", 0L)
        request.addProperty("Data", "InfoFormats")
        request.addProperty("Format", "json_zip")

        val envelope = SoapSerializationEnvelope(SoapEnvelope.VER12)
        envelope.dotNet = true
        envelope.implicitTypes = true
        envelope.headerOut = header
        envelope.setOutputSoapObject(request)

        val transportSE = soapTransportFactory.create("https://ws.tickets.example/WSNSVistaB2B-v4/NSVistaB2B.asmx")
        transportSE.call("http://services.nextsolution.net/NSVistaB2B/GetDataUrl", envelope)
        val result = envelope.bodyIn as? SoapObject ?: return null
        val ret = result.getPropertyAsString(0)

        // "OK" in any letter case maps to the unchanged sentinel with code -2. Any other reply
        // under 30 characters maps to the error sentinel with code -1. Longer replies must be JSON
        // with a Data field, or getString throws and the exception is caught in execute().
        return when {
            ret.equals("OK", ignoreCase = true) -> "{\"message\":\"unchanged\",\"code\":-2}"
            ret.length < 30 -> "{\"message\":\"error\",\"code\":-1}"
            else -> downloadFile(JSONObject(ret).getString("Data"))
        }
    }

    private fun downloadFile(fileUrl: String): String? {
        val request = Request.Builder().url(fileUrl).build()
        return try {
            // use() closes the response on every path. A non-2xx status becomes an IOException,
            // which is caught below so the method returns null.
            httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                // An absent body is treated as empty text. The body is expected to be Base64 text
                // of gzip-compressed data.
                val dataRet = response.body?.string() ?: ""
                val contents = Base64.decode(dataRet, Base64.DEFAULT)
                val data = CompressUtils.ungzip(contents)
                try {
                    // When the decompressed JSON carries a TimeStamp, it is stored as a string in
                    // CallWSGetData's shared field. A missing or non-numeric TimeStamp is ignored,
                    // and the data is still returned.
                    val ts = JSONObject(data).getLong("TimeStamp")
                    CallWSGetData.TimeStamp = ts.toString()
                } catch (_: JSONException) {}
                data
            }
        } catch (e: Exception) {
            Log.e(TAG, "Download error", e)
            null
        }
    }

    companion object {
        private val backgroundExecutor: ExecutorService = Executors.newSingleThreadExecutor()
        private val main = Handler(Looper.getMainLooper())
    }
}
