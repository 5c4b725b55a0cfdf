/*
 * Fetches ticket price categories for one cinema, session and feature through the GetPrices SOAP
 * operation and delivers them as PriceCategory objects on the main thread. execute() starts
 * executeInternal(), which runs doWork() on this class's single worker thread and posts the result
 * to a main-looper Handler. Both the worker and the Handler live in the companion object and are
 * shared by every instance. doWork() builds the AuthHeader element tree by hand and catches every
 * failure itself, returning null. When the service answers Code -6 with a not-logged-in message,
 * executeInternal() reloads member data and reruns itself once with retried set to true.
 */
package com.melvitec.cinemark.webservices

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.model.PriceCategory
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.kxml2.kdom.Element
import org.kxml2.kdom.Node

class CallWSGetPrices(
    private val callback: OnGetPrices,
    private val soapFactory: SoapTransportFactory = DefaultSoapTransportFactory()
) {
    interface OnGetPrices {
        fun onGetPrices(result: ArrayList<PriceCategory>)
        fun onGetPricesError(error: String?)
    }

    private val TAG = "CWS_GP"

    /**
     * A public call always starts with its single retry still available.
     */
    fun execute(cinemaId: String?, sessionId: String?, feature: String?) {
        executeInternal(cinemaId, sessionId, feature, false)
    }

    private fun executeInternal(cinemaId: String?, sessionId: String?, feature: String?, retried: Boolean) {
        executor.execute {
            // doWork() catches its own errors, so nothing is caught here, and a null result stands
            // for every transport or SOAP failure.
            val so = doWork(cinemaId, sessionId, feature)
            handler.post {
                if (so == null) { callback.onGetPricesError("Ocurrió un error obteniendo los tickets"); return@post }
                try {
                    val root = JSONObject(so.getPropertyAsString(0))
                    val code = root.optInt("Code", -1)
                    if (code == 0) {
                        val arr = root.optJSONArray("Data")
                        // The capacity follows the array size, or 0 when Data is absent or not an
                        // array; in that case an empty list is still delivered as success.
                        val list = ArrayList<PriceCategory>(arr?.length() ?: 0)
                        if (arr != null) {
                            for (i in 0 until arr.length()) {
                                // Each element is converted separately, and an element Gson cannot
                                // map is dropped, so three entries with one bad element give a
                                // two-item list.
                                try { list.add(Gson().fromJson(arr.getJSONObject(i).toString(), PriceCategory::class.java)) } catch (_: Throwable) {}
                            }
                        }
                        callback.onGetPrices(list)
                    } else {
                        // Si la sesión expiró, intentar una única vez más tras recargar datos
                        if (code == -6) {
                            val msg = root.optString("Data", "")
                            // Both the -6 code and the message text must match, so a -6 with any
                            // other Data text goes straight to the generic error.
                            if (msg.contains("No se ha iniciado sesión", ignoreCase = true) && !retried) {
                                // Errors while reloading are ignored, and the retry is scheduled
                                // either way.
                                try { CoreApplication.appContext.loadMemberData() } catch (_: Throwable) {}
                                // The retry is queued 1500 ms later, without holding the main thread.
                                // A second -6 on the retried call falls through to the generic
                                // error below.
                                handler.postDelayed({ executeInternal(cinemaId, sessionId, feature, true) }, 1500)
                                return@post
                            }
                        }
                        // Any non-zero Code other than the retried case reports this same fixed
                        // message, and the server's own text is not passed on.
                        callback.onGetPricesError("No se encontraron tickets disponibles")
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Parse error", e)
                    callback.onGetPricesError("Error parseando respuesta")
                }
            }
        }
    }

    private fun doWork(cinemaId: String?, sessionId: String?, feature: String?): SoapObject? {
        return try {
            // Asegura sesión activa si aplica
            if (!CoreApplication.appContext.isSessionActive()) {
                try { CoreApplication.appContext.loadMemberData() } catch (_: Throwable) {}
                // This 5000 ms wait blocks the shared worker, so price requests queued from other
                // instances wait as well.
                Thread.sleep(5000)
            }

            // Header de autenticación
            val authHeader = Element().createElement("http://services.b2b-vendor.example/NSVistaB2B/", "AuthHeader")
            val un = Element().createElement("http://services.b2b-vendor.example/NSVistaB2B/", "Username").apply {
                addChild(Node.TEXT, CoreApplication.WS_USER)
            }
            authHeader.addChild(Node.ELEMENT, un)
            val pw = Element().createElement("http://services.b2b-vendor.example/NSVistaB2B/", "Password").apply {
                addChild(Node.TEXT, CoreApplication.WS_PASS)
            }
            authHeader.addChild(Node.ELEMENT, pw)
            val ver = Element().createElement("http://services.b2b-vendor.example/NSVistaB2B/", "Version").apply {
                addChild(Node.TEXT, CoreApplication.WS_VERSION)
            }
            authHeader.addChild(Node.ELEMENT, ver)
            // The token is read again on every call, so a retried request uses whatever token is
            // stored at that moment.
            val sptoken = CoreApplication.appContext.getSharedPreferences("cmkPrefs", Context.MODE_PRIVATE).getString("sessionToken", "") ?: ""
            val stEl = Element().createElement("http://services.b2b-vendor.example/NSVistaB2B/", "SessionToken").apply {
                addChild(Node.TEXT, sptoken)
            }
            authHeader.addChild(Node.ELEMENT, stEl)
            // headerOut takes an array, so the single header element is wrapped in one.
            val headers = arrayOf<Element>(authHeader)

            // Cuerpo SOAP con parámetros
            val req = SoapObject("http://services.b2b-vendor.example/NSVistaB2B/", "GetPrices").apply {
                addProperty("CinemaId", cinemaId)
                addProperty("SessionId", sessionId)
                addProperty("Feature", feature)
            }

            // Envelope SOAP 1.2
            val env = SoapSerializationEnvelope(SoapEnvelope.VER12).apply {
                dotNet = true
                implicitTypes = true
                headerOut = headers
                setOutputSoapObject(req)
            }

            // Transporte y llamada
            val ht = soapFactory.create("https://api.ticketing.example/WSNSVistaB2B-v4/NSVistaB2B.asmx", 15000)
            ht.debug = false
            ht.call("http://services.b2b-vendor.example/NSVistaB2B/GetPrices", env)
            // A body that is not a SoapObject gives null, which the caller reports like a failed
            // call.
            env.bodyIn as? SoapObject
        } catch (e: Throwable) {
            Log.e(TAG, "SOAP error", e)
            null
        }
    }

    companion object {
        /**
         * This worker is separate from those of the other service classes, so price calls do not
         * queue behind notification or cancel requests.
         */
        private val executor: ExecutorService = Executors.newSingleThreadExecutor()
        private val handler = Handler(Looper.getMainLooper())
    }
}
