/*
 * Sends the chosen seats for a temporary transaction to the remote SOAP service and returns the
 * resulting Transaction to a callback. execute hands the work to a single background thread shared
 * by every instance of this class. On that thread, doWork reads the session token, builds an
 * authenticated SOAP 1.2 request and calls the service. The reply is handled on the main thread:
 * its first body property is parsed as JSON, a Code of 0 turns the Data object into a Transaction
 * through Gson, and every other outcome ends in onSetSeatsError.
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
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope

class CallWSSetSeats @JvmOverloads constructor(
    private val callback: OnSetSeats,
    private val soapHeaderFactory: SoapHeaderFactory = DefaultSoapHeaderFactory(),
    private val soapTransportFactory: SoapTransportFactory = DefaultSoapTransportFactory(),
    private val gson: Gson = Gson()
) {

    private val TAG: String = "CALL_ORDER_SETSEATS"

    /**
     * Both methods are called on the main thread from the posted reply handler.
     */
    interface OnSetSeats {
        fun onSetSeatsError(error: String?)
        fun onSetSeatsSuccess(data: Transaction?)
    }

    companion object {
        /**
         * A single thread shared by all instances, so requests from this class run one after
         * another in submission order.
         */
        private val backgroundExecutor: ExecutorService = Executors.newSingleThreadExecutor()
        private val main = Handler(Looper.getMainLooper())
    }

    // ───────────────────────── API pública ─────────────────────────

    fun execute(cinemaId: String?, transId: String?, selectedSeats: String?) {
        backgroundExecutor.execute {
            // Any exception from doWork, and a body that is not a SoapObject, both become null
            // here and are reported as a connection error.
            val response = runCatching { doWork(cinemaId, transId, selectedSeats) }.getOrNull()
            main.post {
                try {
                    if (response == null) {
                        callback.onSetSeatsError("Error conectando al servidor")
                        return@post
                    }
                    val jsonString = response.getPropertyAsString(0)
                    val mainObject = JSONObject(jsonString)

                    // A missing or non-numeric Code becomes -1 and takes the error branch; for
                    // example {"Code":2,"Message":"x"} reports "x", and without Message it reports
                    // "Error desconocido".
                    val code = mainObject.optInt("Code", -1)
                    if (code == 0) {
                        val dataObject = mainObject.optJSONObject("Data")
                        val transaction = gson.fromJson(dataObject.toString(), Transaction::class.java)
                        callback.onSetSeatsSuccess(transaction)
                    } else {
                        callback.onSetSeatsError(mainObject.optString("Message", "Error desconocido"))
                    }
                } catch (t: Throwable) {
                    Log.e(TAG, "Parse error", t)
                    callback.onSetSeatsError("Error procesando la respuesta")
                }
            }
        }
    }

    /** Variante con parámetros variables: execute(cinemaId, transId, selectedSeats). */
    fun execute(vararg params: String?) {
        // Positions not supplied become null, and arguments after the third are ignored.
        execute(params.getOrNull(0), params.getOrNull(1), params.getOrNull(2))
    }

    /** El executor recibido se ignora; delega en execute(...). */
    fun executeOnExecutor(executor: Executor, vararg params: String?) {
        execute(*params)
    }

    // ───────────────────────── Internals ─────────────────────────

    private fun doWork(cinemaId: String?, transId: String?, selectedSeats: String?): SoapObject? {
        val preferences: SharedPreferences =
            CoreApplication.getAppContext().getSharedPreferences("cmkPrefs", Context.MODE_PRIVATE)
        // With no stored token, the header is built with an empty token.
        val sessionToken = preferences.getString("sessionToken", "") ?: ""
        val arrayOfHeaders = soapHeaderFactory.buildAuthHeader(
            CoreApplication.WS_USER,
            CoreApplication.WS_PASS,
            CoreApplication.WS_VERSION,
            sessionToken
        )

        val request = SoapObject("http://services.nextsolution.net/NSVistaB2B/", "OrderSetSeats").apply {
            addProperty("CinemaId", cinemaId)
            addProperty("TransIdTemp", transId)
            addProperty("SelectedSeats", selectedSeats)
        }

        val envelope = SoapSerializationEnvelope(SoapEnvelope.VER12).apply {
            // dotNet and implicitTypes shape the XML for a .NET endpoint: parameters carry the
            // service namespace and no xsi:type attributes are written.
            dotNet = true
            implicitTypes = true
            headerOut = arrayOfHeaders
            setOutputSoapObject(request)
        }

        val httpTransport = soapTransportFactory.create("https://api.tickets.example/WSNSVistaB2B-v4/NSVistaB2B.asmx")
        httpTransport.debug = true

        //call the SOAP service
        httpTransport.call("http://services.nextsolution.net/NSVistaB2B/OrderSetSeats", envelope)

        //get the response
        return envelope.bodyIn as? SoapObject
    }
}
