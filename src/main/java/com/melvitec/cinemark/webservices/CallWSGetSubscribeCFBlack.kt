/*
 * Calls the SOAP operation GetAccessSubscribeCineFanBlack and reports the result to a listener on
 * the main thread. execute runs doWork on one background thread shared by all instances, then
 * posts the raw SoapObject to a main-looper Handler. There, the first property is parsed as JSON.
 * Code 0 passes Data to onGetAccessSuccess; any other code passes Message and that code to
 * onGetAccessError. Before the request, doWork tries to load member data when no session is
 * active. It then reads the stored session token and builds an authenticated SOAP 1.2 request with
 * no body parameters.
 */
package com.melvitec.cinemark.webservices

import android.content.Context
import android.util.Log
import com.melvitec.cinemark.CoreApplication
import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import org.json.JSONObject
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.xmlpull.v1.XmlPullParserException

class CallWSGetSubscribeCFBlack(
    private val listener: OnSubscribeCFBlack,
    private val soapHeaderFactory: SoapHeaderFactory = DefaultSoapHeaderFactory(),
    private val soapTransportFactory: SoapTransportFactory = DefaultSoapTransportFactory()
) {

    companion object {
        private val bg = Executors.newSingleThreadExecutor()
        private val main = Handler(Looper.getMainLooper())
    }

    interface OnSubscribeCFBlack {
        fun onGetAccessSuccess(acceptText: String?)
        fun onGetAccessError(error: String?, errorCode: Int)
    }
    // 1. Tag de Logs
    private val TAG = "GET_HISTORY"

    fun execute() {
        bg.execute {
            // 1. Ejecutamos la llamada al WS en segundo plano
            val soapObject = runCatching { doWork() }.getOrNull()

            // 2. Volvemos al hilo principal.
            main.post {
                try {
                    // Null covers both an exception thrown in doWork and a body that is not a
                    // SoapObject; both report code -1.
                    if (soapObject == null) {
                        // Si se retorna un objeto nulo, se asume problema con el Web Service o sin datos
                        listener.onGetAccessError("Error validando datos de acceso", -1)
                        return@post
                    }

                    val wsReturn = soapObject.getPropertyAsString(0)
                    val jsonReturn = JSONObject(wsReturn)

                    // A missing Code defaults to -1 and lands in the error branch; for example,
                    // {"Code":3,"Message":"m"} calls onGetAccessError("m", 3).
                    val returnCode = jsonReturn.optInt("Code", -1)

                    if (returnCode == 0) {
                        listener.onGetAccessSuccess(jsonReturn.optString("Data", ""))
                    } else {
                        listener.onGetAccessError(
                            jsonReturn.optString("Message", "Error validando el usuario"),
                            returnCode
                        )
                    }

                } catch (t: Throwable) {
                    // This catches a missing first property or invalid JSON, which get the same
                    // message and code -1 as a null body.
                    Log.e(TAG, "Parse error", t)
                    listener.onGetAccessError("Error validando datos de acceso", -1)
                }
            }
        }
    }

    /**
     * Runs the same path as execute, on the shared background thread.
     */
    fun executeOnExecutor(executor: Executor) {
        execute()
    }

    @Throws(IOException::class, InterruptedException::class, XmlPullParserException::class)
    private fun doWork(): SoapObject? {

        // Any failure from loadMemberData is discarded. The fixed 1500 ms pause blocks the shared
        // worker thread, so any queued call waits that long too.
        if (!CoreApplication.appContext.isSessionActive()) {
            // Si no hay una sesión activa se intenta cargar los datos del socio y se espera
            runCatching { CoreApplication.appContext.loadMemberData() }
            Thread.sleep(1500)
        }


        // Reading the token after the optional load lets a token saved during it be picked up; a
        // missing key gives an empty string.
        val prefs = CoreApplication.appContext.getSharedPreferences("cmkPrefs", Context.MODE_PRIVATE)
        val sessionToken = prefs.getString("sessionToken", "") ?: ""

        // Headers generados por la fábrica genérica
        val authHeader = soapHeaderFactory.buildAuthHeader(
            CoreApplication.WS_USER,
            CoreApplication.WS_PASS,
            CoreApplication.WS_VERSION,
            sessionToken
        )

        // Request
        val request = SoapObject("http://services.nextsolution.net/NSVistaB2B/",
            "GetAccessSubscribeCineFanBlack")

        // Envelope
        val envelope = SoapSerializationEnvelope(SoapEnvelope.VER12).apply {
            dotNet = true
            implicitTypes = true
            headerOut = authHeader
            setOutputSoapObject(request)
        }

        // Llamada al WS
        val transport = soapTransportFactory.create(
            "https://api.cinema-b2b.example/WSNSVistaB2B-v4/NSVistaB2B.asmx"
        )

        transport.debug = false
        // The SOAP action is the request namespace followed by the operation name used for the
        // request object.
        transport.call("http://services.nextsolution.net/NSVistaB2B/GetAccessSubscribeCineFanBlack", envelope)


        // Returns null when the body is not a SoapObject; otherwise parsing is left to execute on
        // the main thread.
        return envelope.bodyIn as? SoapObject
    }
}
