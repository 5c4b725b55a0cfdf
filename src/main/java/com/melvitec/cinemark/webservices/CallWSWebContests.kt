/*
 * Fetches the web-contest list from a SOAP service on a background thread, then parses it on the
 * main thread and hands the result to a listener. execute() runs doWork() on an executor shared by
 * all instances, so requests run one at a time in submission order. doWork() builds the request
 * with an auth header from the header factory and sends it through a transport from the transport
 * factory. The reply string is "OK" for unchanged, a short string for an error, or JSON whose
 * "Data" field holds Base64-encoded gzip JSON of categories, each with its own contest list.
 */
package com.melvitec.cinemark.webservices

import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.model.WebContest
import com.melvitec.cinemark.model.WebContestCategory
import com.melvitec.cinemark.utils.CompressUtils
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope

class CallWSWebContests(
    private val listener: OnWebContests,
    private val soapHeaderFactory: SoapHeaderFactory = DefaultSoapHeaderFactory(),
    private val soapTransportFactory: SoapTransportFactory = DefaultSoapTransportFactory()
) {

    companion object {
        /**
         * A single thread in the companion object means concurrent execute() calls from any
         * instance queue behind each other instead of running in parallel.
         */
        private val bg: ExecutorService = Executors.newSingleThreadExecutor()
        /**
         * Bound to the main looper, so every listener callback is delivered on the UI thread.
         */
        private val main = Handler(Looper.getMainLooper())
    }

    private val TAG = "CWS_WEBCONTESTS"

    fun execute() {
        bg.execute {
            // Any Throwable from the call, such as a network or SOAP error, becomes null. A
            // non-SoapObject body also becomes null, and both end up as the same connection error.
            val envelope = try {
                doWork()
            } catch (t: Throwable) {
                null
            }
            main.post {
                try {
                    if (envelope == null) {
                        listener.onWebContestsError("Error conectando al servidor")
                        return@post
                    }
                    val payload = envelope.getPropertyAsString(0)
                    // A case-insensitive "OK" means no change. It goes through the error callback
                    // as JSON with code -2, so callers can tell it apart from the code -1 error.
                    if (payload.equals("OK", true)) {
                        listener.onWebContestsError("{\"message\":\"unchanged\",\"code\":-2}")
                    } else if (payload.length < 30) {
                        listener.onWebContestsError("{\"message\":\"error\",\"code\":-1}")
                    } else {
                        val jsonObject = JSONObject(payload)
                        // Base64 decoding followed by ungzip turns the "Data" field back into JSON
                        // text. A failure at any step falls to the catch below.
                        val data = Base64.decode(jsonObject.optString("Data", "{}"), Base64.DEFAULT)
                        val ungzipData = CompressUtils.ungzip(data)
                        val rootResponseObject = JSONObject(ungzipData)
                        // A missing top-level array gives an empty list to onWebContests rather
                        // than an error. The same holds for a category without its inner array.
                        val jsonArray = rootResponseObject.optJSONArray("ListWebContests")
                        val webContestCategoryLst = arrayListOf<WebContestCategory>()
                        if (jsonArray != null) {
                            for (i in 0 until jsonArray.length()) {
                                val jsonWCC = jsonArray.getJSONObject(i)
                                val webContestCategory = WebContestCategory()
                                webContestCategory.setCategory(jsonWCC.optString("Category", ""))
                                val jsonArrayWC = jsonWCC.optJSONArray("ListWebContests")
                                val webContestLst = arrayListOf<WebContest>()
                                if (jsonArrayWC != null) {
                                    for (j in 0 until jsonArrayWC.length()) {
                                        val jsonWC = jsonArrayWC.getJSONObject(j)
                                        val webContent = WebContest()
                                        // Missing fields default to 0 or an empty string instead
                                        // of failing the parse.
                                        webContent.setId(jsonWC.optInt("intId", 0))
                                        webContent.title = jsonWC.optString("strTitle", "")
                                        webContent.description = jsonWC.optString("strDescription", "")
                                        webContent.setValidUntil(jsonWC.optString("dtmValidUntil", ""))
                                        webContestLst.add(webContent)
                                    }
                                }
                                webContestCategory.setListWebContest(webContestLst)
                                webContestCategoryLst.add(webContestCategory)
                            }
                        }
                        listener.onWebContests(webContestCategoryLst)
                    }
                } catch (e: Exception) {
                    listener.onWebContestsError("Error procesando la respuesta")
                }
            }
        }
    }

    fun execute(vararg params: Void) = execute()
    fun executeOnExecutor(executor: Executor, vararg params: Void) = execute()

    private fun doWork(): SoapObject? {
        var resultSoapObject: SoapObject? = null

        val USERNAME = CoreApplication.WS_USER
        val PASSWORD = CoreApplication.WS_PASS
        val VERSION = CoreApplication.WS_VERSION
        val AUTH = soapHeaderFactory.buildAuthHeader(USERNAME, PASSWORD, VERSION)

        val SOAPaction = "http://services.nextsolution.net/NSVistaB2B/GetDataUrl"
        val request = SoapObject("http://services.nextsolution.net/NSVistaB2B/", "GetDataUrl")
        request.addProperty("TimeStamp", 0L)
        request.addProperty("Data", "WebContests")
        // The "json_zip" format matches the Base64 and gzip decoding done in execute().
        request.addProperty("Format", "json_zip")

        val envelope = SoapSerializationEnvelope(SoapEnvelope.VER12)
        // These ksoap2 flags serialize .NET-style namespaced elements and leave out xsi:type
        // attributes on properties.
        envelope.dotNet = true
        envelope.implicitTypes = true
        envelope.headerOut = AUTH
        envelope.setOutputSoapObject(request)

        // No timeout is passed, so the interface default of 15 000 ms applies.
        val androidHttpTransport =
            soapTransportFactory.create("https://api.movies-sample.example/WSNSVistaB2B-v4/NSVistaB2B.asmx")
        androidHttpTransport.debug = false

        androidHttpTransport.call(SOAPaction, envelope)

        val body = envelope.bodyIn
        if (body is SoapObject) resultSoapObject = body

        return resultSoapObject
    }

    interface OnWebContests {
        fun onWebContests(result: ArrayList<WebContestCategory>)
        fun onWebContestsError(error: String?)
    }

}
