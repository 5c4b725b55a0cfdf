/*
 * Calls the GetNotifications SOAP operation off the main thread and reports the outcome to an
 * OnGetNotications callback on the main thread. execute() hands doWork() to a single worker thread
 * shared by every instance, so concurrent requests run one after another. doWork() reads the
 * stored session token, builds the auth header through the injected factory and sends a request
 * with no properties. The first property of the SOAP body is parsed as JSON, and only Code 0 with
 * a Data string holding a Notifications array reaches the success callback; other outcomes go to
 * the error callback.
 */
package com.melvitec.cinemark.webservices

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.melvitec.cinemark.CoreApplication
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.xmlpull.v1.XmlPullParserException

class CallWSGetNotifications(
    private val callback: OnGetNotications,
    private val soapHeaderFactory: SoapHeaderFactory = DefaultSoapHeaderFactory(),
    private val soapTransportFactory: SoapTransportFactory = DefaultSoapTransportFactory()
) {
    interface OnGetNotications {
        fun onGetNotification(resultArr: JSONArray, jsonResult: String)
        fun onGetNotificationError(error: String?)
    }

    companion object {
        private val WSDL_URL =
            "https://api.ticketing.example/WSNSVistaB2B-v4/NSVistaB2B.asmx"
        private val NAMESPACE = "http://services.b2b-vendor.example/NSVistaB2B/"
        private val bg: ExecutorService = Executors.newSingleThreadExecutor()
        private val main = Handler(Looper.getMainLooper())
    }

    fun execute() {
        bg.execute {
            // Any failure in doWork(), including IO and XML parse errors, collapses to null, so
            // the cause never reaches the callback.
            val so = try { doWork() } catch (_: Throwable) { null }
            main.post {
                try {
                    if (so != null) {
                        val jres = JSONObject(so.getPropertyAsString(0))
                        // A response without Code reads as -1 and takes the error branch.
                        val code = jres.optInt("Code", -1)
                        if (code == 0) {
                            val textData = jres.optString("Data", "")
                            val jresData = JSONObject(textData)
                            val resultArr = jresData.getJSONArray("Notifications")
                            // The callback receives both the parsed array and the raw Data text it
                            // came from.
                            callback.onGetNotification(resultArr, textData)
                        } else {
                            callback.onGetNotificationError(jres.optString("Message", "Error validando el usuario"))
                        }
                    } else {
                        callback.onGetNotificationError("Error obteniendo notificaciones")
                    }
                } catch (e: JSONException) {
                    // Covers malformed outer JSON, a missing or non-object Data value and a
                    // missing Notifications array, each of which throws JSONException.
                    callback.onGetNotificationError("Respuesta inválida: ${e.message}")
                } catch (ex: Throwable) {
                    callback.onGetNotificationError("Error procesando la respuesta")
                }
            }
        }
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun doWork(): SoapObject? {
        val prefs = CoreApplication.appContext.getSharedPreferences("cmkPrefs", Context.MODE_PRIVATE)
        val sessionToken = prefs.getString("sessionToken", "") ?: ""
        val header = soapHeaderFactory.buildAuthHeader(CoreApplication.WS_USER, CoreApplication.WS_PASS, CoreApplication.WS_VERSION, sessionToken, "")
        val req = SoapObject(NAMESPACE, "GetNotifications")
        val soapEnvelope = SoapSerializationEnvelope(SoapEnvelope.VER12).apply {
            dotNet = true
            implicitTypes = true
            headerOut = header
            setOutputSoapObject(req)
        }
        val ht = soapTransportFactory.create(WSDL_URL)
        ht.debug = true
        ht.call("GetNotifications", soapEnvelope)
        // A body that is not a SoapObject gives null, which execute() reports as a failed fetch.
        return soapEnvelope.bodyIn as? SoapObject
    }
}
