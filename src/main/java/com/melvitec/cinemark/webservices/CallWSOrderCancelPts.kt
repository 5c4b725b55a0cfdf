/*
 * Sends a PurchaseRevocation SOAP request for an order and reports the result to this class's own
 * listener interface on the main thread. The four-argument execute queues doWork on a
 * single-thread executor that lives in this class's companion and is shared by all of its
 * instances. doWork waits for member data when there is no session, builds auth headers with the
 * stored session token, and sends the four order fields. Code 0 in the parsed reply calls the
 * success listener with Message. Other codes log the raw response and call the error listener with
 * Data.
 */
package com.melvitec.cinemark.webservices

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.melvitec.cinemark.CoreApplication
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope

class CallWSOrderCancelPts(
    private val callback: OnOrderCancel,
    private val soapHeaderFactory: SoapHeaderFactory = DefaultSoapHeaderFactory(),
    private val soapTransportFactory: SoapTransportFactory = DefaultSoapTransportFactory()
) {
    private val TAG = "CALL_ORDER_CANCEL"

    fun execute(
        orderId: String?,
        strVistaBookingId: String?,
        strMotivo: String?,
        jsonPayData: String?
    ) {
        bg.execute {
            // Exceptions from doWork become null and reach the listener as a connection error.
            val soapResponse = runCatching {
                doWork(orderId, strVistaBookingId, strMotivo, jsonPayData)
            }.getOrNull()

            main.post {
                try {
                    if (soapResponse == null) {
                        callback.onOrderCancelError("Error conectando al servidor")
                        return@post
                    }

                    val dataString = soapResponse.getPropertyAsString(0) ?: ""
                    val resp = JSONObject(dataString)

                    // A missing Code reads as -1 and goes to the error branch.
                    if (resp.optInt("Code", -1) == 0) {
                        var message = resp.optString("Message")
                        // Success text containing "autorización" keeps only its first 133
                        // characters, then a quoted help address is appended.
                        if (message.contains("autorización")) {
                            message = message.take(133) +
                                    "'https://help.cinema.example/hc/es'"
                        }
                        callback.onOrderCancelSuccess(message)
                    } else {
                        // Logs the string form of the whole response object, then reports Data, or
                        // "Error desconocido" when Data is absent.
                        Log.e(TAG, soapResponse.toString())
                        val error = resp.optString("Data", "Error desconocido")
                        callback.onOrderCancelError(error)
                    }
                } catch (t: Throwable) {
                    // This is also reached when a callback throws, so a listener can receive an
                    // error after its success call.
                    Log.e(TAG, "Parse error", t)
                    callback.onOrderCancelError("Error procesando la respuesta")
                }
            }
        }
    }

    /**
     * Positions past the fourth are ignored and missing ones become null. For example,
     * execute("12", "V1") sends a null reason and null payment data.
     */
    fun execute(vararg params: String?) {
        execute(
            params.getOrNull(0),
            params.getOrNull(1),
            params.getOrNull(2),
            params.getOrNull(3)
        )
    }

    /**
     * The executor argument is unused; the work always goes to bg.
     */
    @Suppress("UNUSED_PARAMETER")
    fun executeOnExecutor(executor: Executor, vararg params: String?) = execute(*params)

    // ---- SOAP ----
    private fun doWork(
        orderId: String?,
        vistaBookingId: String?,
        motivo: String?,
        jsonPayData: String?
    ): SoapObject? {

        // Without an active session, loading member data is attempted with failures ignored. The
        // worker then sleeps 1500 ms, which holds up any calls queued after it.
        if (!CoreApplication.appContext.isSessionActive()) {
            runCatching { CoreApplication.appContext.loadMemberData() }
            Thread.sleep(1500)
        }

        val sharedPreferences =
            CoreApplication.appContext.getSharedPreferences(
                "cmkPrefs",
                Context.MODE_PRIVATE
            )

        // An absent token becomes "", so the auth header is still built.
        val pass = sharedPreferences.getString("sessionToken", "") ?: ""

        val headers = soapHeaderFactory.buildAuthHeader(
            CoreApplication.WS_USER,
            CoreApplication.WS_PASS,
            CoreApplication.WS_VERSION,
            pass
        )

        val ws = SoapObject(
            "http://services.vendor.example/NSVistaB2B/",
            "PurchaseRevocation"
        ).apply {
            addProperty("OrderId", orderId)
            addProperty("VistaBookingId", vistaBookingId)
            addProperty("strMotivo", motivo)
            addProperty("jsonPayData", jsonPayData)
        }

        // Uses SOAP 1.2 with .NET-style encoding and no xsi types, and the headers attach to the
        // outgoing envelope.
        val envelope = SoapSerializationEnvelope(SoapEnvelope.VER12).apply {
            dotNet = true
            implicitTypes = true
            headerOut = headers
            setOutputSoapObject(ws)
        }

        soapTransportFactory.create("https://api.cinema.example/WSNSVistaB2B-v4/NSVistaB2B.asmx").apply {
            debug = false
            call("http://services.vendor.example/NSVistaB2B/PurchaseRevocation", envelope)
        }

        // A SOAP fault or any other body type gives null.
        return envelope.bodyIn as? SoapObject
    }

    /**
     * This is a nested type of its own, so a listener passed here has to implement this interface
     * specifically.
     */
    interface OnOrderCancel {
        fun onOrderCancelSuccess(message: String)
        fun onOrderCancelError(message: String)
    }

    companion object {
        private val bg: ExecutorService = Executors.newSingleThreadExecutor()
        private val main = Handler(Looper.getMainLooper())
    }
}
