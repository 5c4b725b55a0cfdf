/*
 * Runs the InitiateSubscribeProcess SOAP operation on a background thread and reports the outcome
 * to a listener on the main thread. execute queues doWork on a single-thread executor shared by
 * every instance of this class, so calls run one at a time in the order they were submitted.
 * doWork makes sure member data is loaded, then builds auth headers from fixed credentials plus
 * the stored session token and sends a request with no parameters. The first property of the
 * response body is parsed as JSON, and its Code picks the success or error callback.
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

class CallWSInitiateSuscribeProcess(
    private val callback: OnInitiateSuscribeProcess,
    private val soapHeaderFactory: SoapHeaderFactory = DefaultSoapHeaderFactory(),
    private val soapTransportFactory: SoapTransportFactory = DefaultSoapTransportFactory()
) {
    private val TAG = "CALL_initiates_CF_BLACK"

    // ---- API pública ----
    fun execute() {
        bg.execute {
            // Any exception thrown by doWork, such as a network failure, becomes null here, and
            // the main-thread block reports null as a connection error with code "0".
            val result = runCatching { doWork() }.getOrNull()
            main.post {
                try {
                    if (result == null) {
                        callback.onInitiateSuscribeProcessError("Error conectando al servidor", "0")
                        return@post
                    }

                    // The service returns its JSON as a string in the first body property. Text
                    // that is not valid JSON makes JSONObject throw, which lands in the catch
                    // below.
                    val dataString = result.getPropertyAsString(0) ?: ""
                    val jsonResponse = JSONObject(dataString)

                    // A missing Code reads as -1, so only an explicit 0 counts as success.
                    if (jsonResponse.optInt("Code", -1) == 0) {
                        val data = jsonResponse.optString("Data")
                        callback.onInitiateSuscribeProcessSuccess(data)
                    } else {
                        val alterData = jsonResponse.optString("Data", "null")
                        // Data is read as text first: "null" when it is absent or JSON null, and
                        // text starting with "{" when it is an object. Only an object can carry
                        // TransIdTemp. For example, Data {"TransIdTemp":"57"} gives codeTrans
                        // "57", while Data "Tarjeta inválida" gives "0" and becomes the message
                        // itself.
                        val codeTrans: String = if (alterData == "null" || alterData.startsWith("{")) {
                            val objData = jsonResponse.optJSONObject("Data")
                            if (alterData.startsWith("{") && objData != null)
                                objData.optString("TransIdTemp", "0")
                            else "0"
                        } else "0"
                        // Si Data no es un objeto JSON, se usa como mensaje de error
                        val message = if (alterData == "null" || alterData.startsWith("{"))
                            jsonResponse.optString("Message", "Error desconocido")
                        else alterData
                        callback.onInitiateSuscribeProcessError(message, codeTrans)
                    }
                } catch (t: Throwable) {
                    Log.e(TAG, "Parse error", t)
                    callback.onInitiateSuscribeProcessError("Error procesando respuesta", "0")
                }
            }
        }
    }

    // Compat: si el caller usa executeOnExecutor, lo delegamos a nuestro pool interno
    @Suppress("UNUSED_PARAMETER")
    fun executeOnExecutor(executor: Executor) = execute()

    // ---- Ejecución SOAP ----
    private fun doWork(): SoapObject? {
        // With no active session, this tries to load member data and ignores any failure, then
        // blocks for 1500 ms before reading the token. The wait runs on the shared worker, so
        // calls queued behind it wait too.
        if (!CoreApplication.appContext.isSessionActive()) {
            runCatching { CoreApplication.appContext.loadMemberData() }
            //quiero que espere un poco por el thread para que cargue los datos
            Thread.sleep(1500);
        }

        val sharedPreferences = CoreApplication.appContext.getSharedPreferences(
            "cmkPrefs",
            Context.MODE_PRIVATE
        )
        // A missing token becomes an empty string, so the header is built even without a session.
        val pass = sharedPreferences.getString("sessionToken", "") ?: ""

        val headers = soapHeaderFactory.buildAuthHeader(
            CoreApplication.WS_USER,
            CoreApplication.WS_PASS,
            CoreApplication.WS_VERSION,
            pass
        )

        // The request carries no properties, only the namespace and operation name.
        val ws = SoapObject("http://services.vendor.example/NSVistaB2B/", "InitiateSubscribeProcess")
        // Uses a SOAP 1.2 envelope with .NET-style encoding and no explicit xsi types. Headers
        // have to be attached here, before the call.
        val envelope = SoapSerializationEnvelope(SoapEnvelope.VER12).apply {
            dotNet = true
            implicitTypes = true
            headerOut = headers
            setOutputSoapObject(ws)
        }

        val transport = soapTransportFactory.create("https://api.cinema.example/WSNSVistaB2B-v4/NSVistaB2B.asmx").apply { debug = false }
        transport.call("http://services.vendor.example/NSVistaB2B/InitiateSubscribeProcess", envelope)
        // A fault or any body that is not a SoapObject yields null, which execute reports as a
        // connection error.
        return envelope.bodyIn as? SoapObject
    }

    interface OnInitiateSuscribeProcess {
        fun onInitiateSuscribeProcessSuccess(message: String)
        fun onInitiateSuscribeProcessError(message: String, codeTrans: String?)
    }

    companion object {
        /**
         * One worker thread for all instances, so requests of this class never overlap.
         */
        private val bg: ExecutorService = Executors.newSingleThreadExecutor()
        private val main = Handler(Looper.getMainLooper())
    }
}
