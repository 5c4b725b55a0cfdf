/*
 * Fetches the product price catalog over SOAP and hands it to a callback as a list of
 * PriceCategory. execute queues doWork on a single background thread, then posts the parsing step
 * to the main looper, so both callback methods run on the main thread. doWork builds an AuthHeader
 * from the CoreApplication credentials and version, and sends a GetDataUrl request for
 * CatalogProducts in json_zip format. It returns the response body, or null on failure. The result
 * string is a JSON object whose Data field is Base64 text of gzip-compressed JSON holding a
 * ListCategorys array.
 */
package com.melvitec.cinemark.webservices

import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import com.google.gson.Gson
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.model.PriceCategory
import com.melvitec.cinemark.utils.CompressUtils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.kxml2.kdom.Element

/**
 * soapFactory supplies the transport that doWork calls; by default it is a
 * DefaultSoapTransportFactory.
 */
class CallWSCatalogProducts(
    private val callback: OnGetCatalogProducts,
    private val soapFactory: SoapTransportFactory = DefaultSoapTransportFactory()
) {
    companion object {
        /**
         * Every instance shares this executor, so overlapping execute calls run one at a time in
         * the order they were submitted.
         */
        private val executor: ExecutorService = Executors.newSingleThreadExecutor()
        private val handler = Handler(Looper.getMainLooper())
        private const val TAG = "CWS_CP"
    }

    interface OnGetCatalogProducts {
        fun onGetCatalog(result: ArrayList<PriceCategory>)
        fun onGetCatalogError(error: String?)
    }

    fun execute() {
        executor.execute {
            val response = doWork()

            handler.post {
                // doWork returns null both for any thrown error and for a body that is not a
                // SoapObject, so both cases get the same generic error message.
                if (response == null) {
                    callback.onGetCatalogError("Ocurrió un error obteniendo los datos")
                    return@post
                }
                try {
                    val result = response.getPropertyAsString(0)
                    // A bare OK, or any result shorter than 30 characters, counts as no data
                    // before JSON parsing is tried; for example, a 12-character message goes
                    // straight to the error callback.
                    if (result.equals("OK", ignoreCase = true) || result.length < 30) {
                        callback.onGetCatalogError("Sin datos disponibles")
                        return@post
                    }
                    val jsonDatos = JSONObject(result)
                    // If the Data key is missing, the fallback text goes on to decoding, so any
                    // failure there ends up in the catch below.
                    val data = jsonDatos.optString("Data", "{}")

                    val decoded = Base64.decode(data, Base64.DEFAULT)
                    // The !! turns a null from ungzip into an exception that the catch below
                    // handles; if its message is null, the fixed parse text is sent instead.
                    val jsonString = CompressUtils.ungzip(decoded)!!
                    Log.i(TAG, "DATA: $jsonString")

                    // If ListCategorys is missing or not an array, jsonArray is null and the
                    // callback gets an empty list rather than an error.
                    val jsonArray = JSONObject(jsonString).optJSONArray("ListCategorys")

                    val priceCategories = ArrayList<PriceCategory>()
                    jsonArray?.let {
                        for (i in 0 until it.length()) {
                            val json = it.getJSONObject(i)
                            // Each element is turned back into a string and mapped onto
                            // PriceCategory by a new Gson instance.
                            val data = Gson().fromJson(json.toString(), PriceCategory::class.java)
                            priceCategories.add(data)
                        }
                    }
                    callback.onGetCatalog(priceCategories)
                } catch (e: Exception) {
                    callback.onGetCatalogError(e.message ?: "Error parseando respuesta")
                }
            }
        }
    }

    /**
     * Runs on the executor thread and logs and swallows every Throwable, including transport
     * timeouts, by returning null.
     */
    private fun doWork(): SoapObject? {
        val endpoint = "https://api.ticketing.example/WSNSVistaB2B-v4/NSVistaB2B.asmx"
        val namespace = "http://services.nextsolution.net/NSVistaB2B/"
        val method = "GetDataUrl"
        val action = "$namespace$method"

        val connectTimeout = 15_000

        try {
            // --- SOAP Header ---
            val header = Element().createElement(namespace, "AuthHeader")

            val usernameElement = Element().createElement(namespace, "Username")
            usernameElement.addChild(Element.TEXT, CoreApplication.WS_USER)
            header.addChild(Element.ELEMENT, usernameElement)

            val passwordElement = Element().createElement(namespace, "Password")
            passwordElement.addChild(Element.TEXT, CoreApplication.WS_PASS)
            header.addChild(Element.ELEMENT, passwordElement)

            val versionElement = Element().createElement(namespace, "Version")
            versionElement.addChild(Element.TEXT, CoreApplication.WS_VERSION)
            header.addChild(Element.ELEMENT, versionElement)

            // --- SoapObject body ---
            val request = SoapObject(namespace, method).apply {
                addProperty("TimeStamp", "0")
                addProperty("Data", "CatalogProducts")
                addProperty("Format", "json_zip")
            }

            // --- Envelope ---
            val envelope = SoapSerializationEnvelope(SoapEnvelope.VER12).apply {
                // dotNet and implicitTypes set how ksoap2 serializes the envelope for an ASP.NET
                // .asmx service.
                dotNet = true
                implicitTypes = true
                headerOut = arrayOf(header)
                setOutputSoapObject(request)
            }

            // --- Transport + call ---
            val transport = soapFactory.create(endpoint, connectTimeout)
            transport.call(action, envelope)

            // For a SoapFault or any other non-SoapObject body, the as? cast yields null.
            return envelope.bodyIn as? SoapObject
        } catch (e: Throwable) {
            Log.e(TAG, "SOAP error", e)
            return null
        }
    }
}
