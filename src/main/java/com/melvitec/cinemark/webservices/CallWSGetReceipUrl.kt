/*
 * Fetches a receipt URL for an order from a SOAP service and hands it to a callback on the main
 * thread. execute queues doWork on one background thread shared by every instance, then posts the
 * outcome through a main-looper Handler. As a result, requests run one at a time in submission
 * order and callbacks arrive on the UI thread. doWork reads the stored session token and builds an
 * auth header through the injected factory. It then sends a SOAP 1.2 request carrying cinemaId,
 * orderId and isRefund, and unpacks a JSON reply. Any exception, a non-zero Code or a blank Data
 * ends in onReceipUrlError.
 */
package com.melvitec.cinemark.webservices

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.melvitec.cinemark.CoreApplication
import java.io.IOException
import java.util.concurrent.Executors
import org.json.JSONObject
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.xmlpull.v1.XmlPullParserException

class CallWSGetReceipUrl(
    private val cinemaId: Int,
    private val orderId: String?,
    private val isRefund: Boolean,
    private val callback: OnGetReceipUrl,
    private val soapHeaderFactory: SoapHeaderFactory = DefaultSoapHeaderFactory(),
    private val soapTransportFactory: SoapTransportFactory = DefaultSoapTransportFactory()
) {

    /**
     * Both are shared by all instances: the single worker serializes every request from this
     * class, and main delivers results to the UI thread.
     */
    companion object {
        private val bg = Executors.newSingleThreadExecutor()
        private val main = Handler(Looper.getMainLooper())
    }

    interface OnGetReceipUrl {
        fun onReceipUrlSuccess(receipUrl: String?)
        fun onReceipUrlError(errorMessage: String?)
    }

    private val TAG: String = "CWS_GetReceipUrl" // TAG del log

    fun execute() {
        bg.execute {
            // runCatching turns any thrown exception into null, so network and parse failures take
            // the same error path as a logical error.
            val url = runCatching { doWork() }.getOrNull()

            main.post {
                if (url.isNullOrBlank()) {
                    // Si el resultado es nulo o vacío, asumimos error
                    callback.onReceipUrlError("No se pudo obtener la URL del recibo.")
                } else {
                    callback.onReceipUrlSuccess(url)
                }
            }
        }
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun doWork(): String? {
        // The token is read fresh on each call; a missing key yields an empty string, which is
        // still passed to the header factory.
        val prefs = CoreApplication.appContext.getSharedPreferences("cmkPrefs", Context.MODE_PRIVATE)
        val sessionToken = prefs.getString("sessionToken", "") ?: ""

        val authHeader = soapHeaderFactory.buildAuthHeader(
            CoreApplication.WS_USER,
            CoreApplication.WS_PASS,
            CoreApplication.WS_VERSION,
            sessionToken
        )

        val req = SoapObject("http://services.nextsolution.net/NSVistaB2B/", "GetReceiptUrl").apply {
            addProperty("cinemaId", cinemaId)
            addProperty("orderId", orderId)
            addProperty("isRefund", isRefund)
        }

        val env = SoapSerializationEnvelope(SoapEnvelope.VER12).apply {
            dotNet = true
            headerOut = authHeader
            setOutputSoapObject(req)
        }

        val transport = soapTransportFactory.create("https://api.cinema-b2b.example/WSNSVistaB2B-v4/NSVistaB2B.asmx")
        transport.debug = true

        transport.call("\"http://services.nextsolution.net/NSVistaB2B/GetReceiptUrl\"", env)

        // Anything other than a SoapObject in the body returns null and ends as an error.
        val result = env.bodyIn as? SoapObject ?: return null
        val wsReturn = result.getPropertyAsString(0)
        return try {
            val jsonReturn = JSONObject(wsReturn)
            // Code defaults to -1 when absent, so a reply without it counts as failure; for
            // {"Code":0,"Data":"x"} the method returns "x".
            val code = jsonReturn.optInt("Code", -1)
            if (code == 0) {
                jsonReturn.optString("Data", "")
            } else {
                null // Error lógico
            }
        } catch (t: Throwable) {
            Log.e(TAG, "JSON parse error", t)
            null
        }
    }
}
