/*
 * Requests the totals of a temporary transaction through the OrderGetTotals SOAP operation and
 * reports the result through an OnOrderGetTotal listener. execute hands the cinema, transaction
 * and paid flag to a background thread shared by all instances. There, doWork sends the
 * authenticated SOAP 1.2 call and returns the body. The outcome is posted to the main thread,
 * where the JSON in the first property is read by its Code: -3, 0 and any other value each lead to
 * their own callback.
 */
package com.melvitec.cinemark.webservices

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.model.Transaction
import java.io.IOException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.xmlpull.v1.XmlPullParserException

class CallWSOrderGetTotals(
    private val listener: OnOrderGetTotal,
    private val soapHeaderFactory: SoapHeaderFactory = DefaultSoapHeaderFactory(),
    private val soapTransportFactory: SoapTransportFactory = DefaultSoapTransportFactory(),
    private val gson: Gson = Gson()
) {

    /**
     * The error and only-book callbacks carry no detail, so connection failures, parse failures
     * and non-zero codes all look the same to the listener.
     */
    interface OnOrderGetTotal {
        fun onGetTotalsSuccess(data: Transaction?)
        fun onGetTotalsError()
        fun onGetTotalsOnlyBook()
    }

    companion object {
        /**
         * Held in the companion, so total requests from every instance are serialized on this one
         * thread.
         */
        private val bg: ExecutorService = Executors.newSingleThreadExecutor()
        private val main = Handler(Looper.getMainLooper())
    }

    private val TAG = "CALL_ORDER_GET_TOTALS"

    fun executeOnExecutor(executor: Executor, vararg params: String) {
        execute(*params)
    }

    fun execute(vararg params: String) {
        // Arguments are positional (cinema, transaction, paid); missing ones become null.
        execute(params.getOrNull(0), params.getOrNull(1), params.getOrNull(2))
    }

    fun execute(cinemaId: String?, transId: String?, paid: String?) {
        bg.execute {
            // Cualquier fallo de la llamada se trata como respuesta vacía
            val result = runCatching { doWork(cinemaId, transId, paid) }.getOrNull()
            main.post {
                try {
                    if (result == null) {
                        listener.onGetTotalsError()
                        return@post
                    }

                    val responseStr = result.getPropertyAsString(0)

                    val jsonResponse = JSONObject(responseStr)
                    // A response without Code is read as -1 and so reaches the error branch.
                    val code = jsonResponse.optInt("Code", -1)

                    when (code) {
                        -3 -> {
                            // Code -3 gets its own callback instead of the generic error.
                            listener.onGetTotalsOnlyBook()
                        }
                        0 -> {
                            val dataObject = jsonResponse.optJSONObject("Data")
                            // Usamos el POJO Transaction y Gson para el mapeo de JSON
                            val transaction = gson.fromJson(dataObject.toString(), Transaction::class.java)
                            listener.onGetTotalsSuccess(transaction)
                        }
                        else -> {
                            listener.onGetTotalsError()
                        }
                    }
                } catch (ex: Throwable) {
                    Log.e(TAG, "Parse error", ex)
                    listener.onGetTotalsError()
                }
            }
        }
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun doWork(
        cinemaId: String?,
        transId: String?,
        paid: String?
    ): SoapObject? {

        // 1. Obtener token de sesión
        val prefs: SharedPreferences = CoreApplication.appContext.getSharedPreferences("cmkPrefs", Context.MODE_PRIVATE)
        // A missing token falls back to an empty string, so the header is still built.
        val sessionToken = prefs.getString("sessionToken", "") ?: ""

        // 2. Construir cabecera SOAP externalizada
        val headers = soapHeaderFactory.buildAuthHeader(
            user = CoreApplication.WS_USER,
            pass = CoreApplication.WS_PASS,
            version = CoreApplication.WS_VERSION,
            sessionId = sessionToken
        )

        // 3. Cuerpo
        val newRequest = SoapObject("http://services.b2b.example/NSVistaB2B/", "OrderGetTotals")
        newRequest.addProperty("CinemaId", cinemaId)
        newRequest.addProperty("TransIdTemp", transId)
        // Kotlin's toBoolean is true only for "true" in any letter case, so "TRUE" sends true,
        // while "1", "yes" or null send false.
        newRequest.addProperty("Paid", paid?.toBoolean() ?: false)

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
        transport.debug = true

        transport.call("http://services.b2b.example/NSVistaB2B/OrderGetTotals", envelope)

        // A body that is not a SoapObject returns null, which execute reports through
        // onGetTotalsError.
        return envelope.bodyIn as? SoapObject
    }
}
