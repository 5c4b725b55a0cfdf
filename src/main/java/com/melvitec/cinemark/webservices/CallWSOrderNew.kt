/*
 * Opens a new order for a cinema through the OrderNew SOAP operation and hands the resulting
 * temporary transaction id to an OnOrderNew listener. execute queues doWork on a background thread
 * shared by all instances. If no session is active, doWork first tries to reload the member data,
 * then sends the authenticated SOAP 1.2 request with the stored session token. The body is posted
 * to the main thread, where the JSON in its first property is checked for Code 0 and TransIdTemp
 * is read from Data.
 */
package com.melvitec.cinemark.webservices

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.melvitec.cinemark.CoreApplication
import java.io.IOException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.xmlpull.v1.XmlPullParserException

class CallWSOrderNew(
    private val callback: OnOrderNew,
    private val soapHeaderFactory: SoapHeaderFactory = DefaultSoapHeaderFactory(),
    private val soapTransportFactory: SoapTransportFactory = DefaultSoapTransportFactory(),
) {

    /**
     * onOrderNewSuccess may receive null when Data is absent, or an empty string when Data lacks
     * TransIdTemp.
     */
    interface OnOrderNew {
        fun onOrderNewSuccess(transIdTemp: String?)
        fun onOrderNewError(error: String?)
    }

    companion object {
        /**
         * Held in the companion, so the 1500 ms pause in doWork also delays any other OrderNew
         * request queued behind it.
         */
        private val bg: ExecutorService = Executors.newSingleThreadExecutor()
        private val main = Handler(Looper.getMainLooper())
    }

    private val TAG = "CALL_ORDER_NEW"

    fun executeOnExecutor(executor: Executor, vararg params: String) {
        execute(*params)
    }

    fun execute(vararg params: String) {
        // Only the first argument is used, as the cinema id; further ones are ignored.
        execute(params.getOrNull(0))
    }

    fun execute(cinemaId: String?) {
        bg.execute {
            // Cualquier fallo de la llamada se trata como respuesta vacía
            val soap = runCatching { doWork(cinemaId) }.getOrNull()
            main.post {
                try {
                    if (soap == null) {
                        callback.onOrderNewError("Error conectando al servidor")
                        return@post
                    }

                    val jsonData = soap.getPropertyAsString(0)
                    val jsonResponse = JSONObject(jsonData)
                    val code = jsonResponse.optInt("Code", -1)

                    if (code == 0) {
                        val dataObject = jsonResponse.optJSONObject("Data")
                        // dataObject is null when Data is missing, which gives a null id; a
                        // missing key gives "".
                        val transIdTemp = dataObject?.optString("TransIdTemp", "")
                        callback.onOrderNewSuccess(transIdTemp)
                    } else {
                        // A non-zero Code, or a missing one read as -1, reports the server's
                        // Message, or the fixed fallback text if Message is absent.
                        val message = jsonResponse.optString("Message", "Error desconocido")
                        callback.onOrderNewError(message)
                    }
                } catch (e: Throwable) {
                    Log.e(TAG, "Parse error", e)
                    callback.onOrderNewError("Error procesando la respuesta")
                }
            }
        }
    }

    @Throws(IOException::class, InterruptedException::class, XmlPullParserException::class)
    private fun doWork(cinemaId: String?): SoapObject? {

        // Si no hay sesión activa, intenta recargar los datos del socio y espera a que termine
        if (!CoreApplication.appContext.isSessionActive()) {
            // runCatching discards any exception from loadMemberData, so the request still goes
            // ahead with whatever token is stored.
            CoreApplication.appContext.runCatching { loadMemberData() }
            // Blocks the background thread for 1500 ms before the token is read; an interruption
            // propagates to execute, where runCatching reports it as a connection error.
            Thread.sleep(1500)
        }

        // 1. Obtener token de sesión
        val prefs: SharedPreferences = CoreApplication.appContext.getSharedPreferences("cmkPrefs", Context.MODE_PRIVATE)
        val sessionToken = prefs.getString("sessionToken", "") ?: ""

        // 2. Construir cabecera SOAP externalizada
        val headers = soapHeaderFactory.buildAuthHeader(
            user = CoreApplication.WS_USER,
            pass = CoreApplication.WS_PASS,
            version = CoreApplication.WS_VERSION,
            sessionId = sessionToken,
        )

        // 3. Cuerpo
        val newRequest = SoapObject("http://services.b2b.example/NSVistaB2B/", "OrderNew")
        newRequest.addProperty("CinemaId", cinemaId)
        newRequest.addProperty("strIpAddress", "203.0.113.0")

        // 4. Envelope
        val envelope = SoapSerializationEnvelope(SoapEnvelope.VER12).apply {
            dotNet = true
            implicitTypes = true
            headerOut = headers
            setOutputSoapObject(newRequest)
        }

        // 5. Transport
        val url = "https://api.tickets.example/WSNSVistaB2B-v4/NSVistaB2B.asmx"

        val transport = soapTransportFactory.create(url)
        transport.debug = false
        transport.call("http://services.b2b.example/NSVistaB2B/OrderNew", envelope)

        // A body that is not a SoapObject yields null, which execute turns into the "Error
        // conectando al servidor" callback.
        return envelope.bodyIn as? SoapObject
    }
}
