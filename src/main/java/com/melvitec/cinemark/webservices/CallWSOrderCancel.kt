/*
 * Sends a PurchaseRevocation SOAP request for an order on a background thread and reports the
 * result to an OnOrderCancel listener on the main thread. Both execute overloads and
 * executeOnExecutor end in the four-argument execute, which queues doWork on a single worker
 * thread shared by all instances of this class. doWork loads member data when no session is
 * active, builds auth headers with the stored session token, and sends the order id, booking id,
 * reason and payment JSON. The first property of the reply is parsed as JSON. Code 0 passes
 * Message to the success callback, and anything else passes Data to the error callback.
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

/**
 * Mantiene API (execute, execute(vararg), executeOnExecutor) y usa ExecutorService + Handler.
 */
class CallWSOrderCancel(
    private val callback: OnOrderCancel,
    private val soapHeaderFactory: SoapHeaderFactory = DefaultSoapHeaderFactory(),
    private val soapTransportFactory: SoapTransportFactory = DefaultSoapTransportFactory()
) {
    private val TAG = "CALL_ORDER_CANCEL"

    /** Firma con parámetros nombrados */
    fun execute(OrderId: String?, strVistaBookingId: String?, strMotivo: String?, JsonPayData: String?) {
        bg.execute {
            // Exceptions from doWork, including transport failures, become null and are reported
            // as a connection error.
            val soapResponse = runCatching {
                doWork(OrderId, strVistaBookingId, strMotivo, JsonPayData)
            }.getOrNull()

            main.post {
                try {
                    if (soapResponse == null) {
                        callback.onOrderCancelError("Error conectando al servidor")
                        return@post
                    }
                    val dataString = soapResponse.getPropertyAsString(0) ?: ""
                    val resp = JSONObject(dataString)

                    // A missing Code reads as -1, which takes the error branch.
                    if (resp.optInt("Code", -1) == 0) {
                        var responseData = resp.optString("Message")
                        // A success message containing "autorización" keeps only its first 346
                        // characters, then a quoted help address is appended. Shorter messages are
                        // kept whole before the suffix.
                        if (responseData.contains("autorización")) {
                            responseData = responseData.take(346) + "'https://help.cinema.example/hc/es'"
                        }
                        callback.onOrderCancelSuccess(responseData)
                    } else {
                        // On error the listener gets Data as text, or "Error desconocido" when
                        // Data is absent.
                        val responseData = resp.optString("Data", "Error desconocido")
                        callback.onOrderCancelError(responseData)
                    }
                } catch (t: Throwable) {
                    Log.e(TAG, "Parse error", t)
                    callback.onOrderCancelError("Error procesando la respuesta")
                }
            }
        }
    }

    /** Firma vararg */
    fun execute(vararg params: String?) {
        // getOrNull fills absent positions with null, and anything past the fourth argument is
        // ignored. For example, execute("12") sends OrderId "12" and the other three as null.
        val orderId = params.getOrNull(0)
        val vistaId = params.getOrNull(1)
        val motivo = params.getOrNull(2)
        val jsonPayData = params.getOrNull(3)
        execute(orderId, vistaId, motivo, jsonPayData)
    }

    /** Ignora el executor recibido y usa el pool interno */
    @Suppress("UNUSED_PARAMETER")
    fun executeOnExecutor(executor: Executor, vararg params: String?) = execute(*params)

    // ---- Lógica SOAP ----
    private fun doWork(
        OrderId: String?,
        vistaBookingId: String?,
        motivo: String?,
        jsonPayData: String?
    ): SoapObject? {
        // Credenciales / headers
        if (!CoreApplication.appContext.isSessionActive()) {
            // A failing loadMemberData is swallowed. The 1500 ms pause that follows blocks the
            // shared worker and delays any cancellations queued after it.
            runCatching { CoreApplication.appContext.loadMemberData() }
            //quiero que espere un poco por el thread para que cargue los datos
            Thread.sleep(1500);
        }

        val sharedPreferences = CoreApplication.appContext.getSharedPreferences(
            "cmkPrefs",
            Context.MODE_PRIVATE
        )
        // An absent token becomes "", so headers are built even without a session.
        val pass = sharedPreferences.getString("sessionToken", "") ?: ""
        val headers = soapHeaderFactory.buildAuthHeader(
            CoreApplication.WS_USER,
            CoreApplication.WS_PASS,
            CoreApplication.WS_VERSION,
            pass
        )

        // Property names follow the four execute arguments in order, and null values are passed
        // through as given.
        val ws = SoapObject("http://services.vendor.example/NSVistaB2B/", "PurchaseRevocation").apply {
            addProperty("OrderId", OrderId)
            addProperty("VistaBookingId", vistaBookingId)
            addProperty("strMotivo", motivo)
            addProperty("jsonPayData", jsonPayData)
        }

        val envelope = SoapSerializationEnvelope(SoapEnvelope.VER12).apply {
            dotNet = true
            implicitTypes = true
            headerOut = headers
            setOutputSoapObject(ws)
        }

        // The transport comes from the injected factory. call fills envelope.bodyIn with the
        // parsed reply or throws, and execute turns a throw into the connection error.
        soapTransportFactory.create("https://api.cinema.example/WSNSVistaB2B-v4/NSVistaB2B.asmx").apply {
            debug = false
            call("http://services.vendor.example/NSVistaB2B/PurchaseRevocation", envelope)
        }
        // A SOAP fault or any other body type yields null, which is reported as a connection
        // error.
        return envelope.bodyIn as? SoapObject
    }

    interface OnOrderCancel {
        fun onOrderCancelSuccess(message: String)
        fun onOrderCancelError(message: String)
    }

    companion object {
        /** Pool simple y main-thread Handler */
        private val bg: ExecutorService = Executors.newSingleThreadExecutor()
        /**
         * Callbacks are posted to the main looper, so listeners run on the UI thread.
         */
        private val main = Handler(Looper.getMainLooper())
    }
}
