/*
 * Fetches the map for a cinema and temporary transaction through the OrderGetMap SOAP operation
 * and reports the outcome to an OnGetMap listener. The execute overloads queue doWork on a
 * background thread shared by every instance of this class. doWork builds the authenticated SOAP
 * 1.2 request from the stored session token and returns the response body. The result is posted to
 * the main looper, where the first response property is parsed into a MapResult and routed to the
 * success or error callback.
 */
package com.melvitec.cinemark.webservices

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.model.MapData
import com.melvitec.cinemark.model.MapResult
import java.io.IOException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.xmlpull.v1.XmlPullParserException

class CallWSOrderGetMap @JvmOverloads constructor(
    private val callback: OnGetMap,
    private val soapHeaderFactory: SoapHeaderFactory = DefaultSoapHeaderFactory(),
    private val soapTransportFactory: SoapTransportFactory = DefaultSoapTransportFactory(),
    private val gson: Gson = Gson(),
) {

    interface OnGetMap {
        fun onGetMapSuccess(data: MapData?)
        fun onGetMapError(error: String?)
    }

    companion object {
        /**
         * Because it is held in the companion, all instances queue on this one thread, and their
         * requests run one after another in submission order.
         */
        private val bg: ExecutorService = Executors.newSingleThreadExecutor()
        private val main = Handler(Looper.getMainLooper())
    }

    private val TAG = "CALL_ORDER_GETMAP"

    fun executeOnExecutor(executor: Executor, vararg params: String) {
        execute(*params)
    }

    fun execute(vararg params: String) {
        // Missing arguments become null and extras are dropped, so execute("12") sends CinemaId 12
        // with a null TransIdTemp.
        execute(params.getOrNull(0), params.getOrNull(1))
    }

    fun execute(cinemaId: String?, transId: String?) {
        bg.execute {
            // Cualquier fallo de la llamada se trata como respuesta vacía
            val soap = runCatching { doWork(cinemaId, transId) }.getOrNull()
            // Results are posted so that the listener runs on the main thread, even when the
            // failure happened in the background.
            main.post {
                try {
                    if (soap == null) {
                        callback.onGetMapError("Error conectando al servidor")
                        return@post
                    }

                    // The service returns its payload as a JSON string in the first property of
                    // the body.
                    val responseStr = soap.getPropertyAsString(0)
                    Log.d(TAG, "Respuesta cruda WS: $responseStr")

                    val mapResult: MapResult = gson.fromJson(responseStr, MapResult::class.java)
                    // Code 0 means success; any other code forwards the server's message, which
                    // may be null.
                    if (mapResult.code == 0) {
                        callback.onGetMapSuccess(mapResult.data)
                    } else {
                        callback.onGetMapError(mapResult.message)
                    }
                } catch (e: Throwable) {
                    Log.e(TAG, "Parse error", e)
                    callback.onGetMapError("Error procesando respuesta")
                }
            }
        }
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun doWork(
        cinemaId: String?,
        transId: String?,
    ): SoapObject? {

        // 1. Obtener token de sesión
        val prefs: SharedPreferences = CoreApplication.appContext.getSharedPreferences("cmkPrefs", Context.MODE_PRIVATE)
        // A missing token falls back to an empty string, so the header can still be built.
        val sessionToken = prefs.getString("sessionToken", "") ?: ""

        // 2. Construir cabecera SOAP externalizada
        val headers = soapHeaderFactory.buildAuthHeader(
            user = CoreApplication.WS_USER,
            pass = CoreApplication.WS_PASS,
            version = CoreApplication.WS_VERSION,
            sessionId = sessionToken,
        )

        // 3. Cuerpo
        val newRequest = SoapObject("http://services.b2b.example/NSVistaB2B/", "OrderGetMap")
        newRequest.addProperty("CinemaId", cinemaId)
        newRequest.addProperty("TransIdTemp", transId)

        // 4. Envelope
        val envelope = SoapSerializationEnvelope(SoapEnvelope.VER12).apply {
            // dotNet adjusts serialization for an ASP.NET service, and implicitTypes leaves
            // xsi:type attributes off the properties.
            dotNet = true
            implicitTypes = true
            headerOut = headers
            setOutputSoapObject(newRequest)
        }

        // 5. Transport
        val url = "https://api.tickets.example/WSNSVistaB2B-v4/NSVistaB2B.asmx"

        val transport = soapTransportFactory.create(url)
        transport.debug = false
        transport.call("http://services.b2b.example/NSVistaB2B/OrderGetMap", envelope)

        // A body that is not a SoapObject yields null, which execute reports as a connection
        // error.
        return envelope.bodyIn as? SoapObject
    }
}
