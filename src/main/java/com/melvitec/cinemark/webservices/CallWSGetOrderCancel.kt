/*
 * Sends a PurchaseRevocation SOAP request for the order id held in AccountActivity and reports
 * acceptance or refusal to an OnOrderCancel listener on the main thread. execute() runs doWork()
 * on a single worker thread shared by all instances, then posts the parsed result through a
 * main-looper Handler. doWork() first tries to restore the member session if it is not active,
 * then reads the session token, builds the auth header and calls the service. Transport and parse
 * failures are reported with error code -1, while a non-zero service Code is passed through with
 * the server's Message.
 */
package com.melvitec.cinemark.webservices

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.activities.AccountActivity
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.xmlpull.v1.XmlPullParserException

class CallWSGetOrderCancel(
    private val listener: OnOrderCancel,
    private val soapHeaderFactory: SoapHeaderFactory = DefaultSoapHeaderFactory(),
    private val soapTransportFactory: SoapTransportFactory = DefaultSoapTransportFactory()
) {

    interface OnOrderCancel {
        fun onGetAccessError(error: String, errorCode: Int)
        fun onGetAccessSuccess(acceptText: String)
    }

    private val TAG: String = "GET_ORDER_CANCEL"

    private val URL_WDSL = "https://api.ticketing.example/WSNSVistaB2B-v4/NSVistaB2B.asmx"
    private val OP_URI = "http://services.b2b-vendor.example/NSVistaB2B/"
    private val SOAP_ACTION = "http://services.b2b-vendor.example/NSVistaB2B/PurchaseRevocation"
    private val METHOD_NAME = "PurchaseRevocation"

    companion object {
        private val bg: ExecutorService = Executors.newSingleThreadExecutor()
        private val main = Handler(Looper.getMainLooper())
    }

    fun execute(memberId: String? = null) {
        bg.execute {
            val so: SoapObject? = try { doWork() } catch (_: Throwable) { null }
            main.post {
                try {
                    if (so == null) {
                        listener.onGetAccessError("Error validando datos de acceso", -1)
                        return@post
                    }
                    // The first body property is expected to hold a JSON string with Code, Data
                    // and Message fields.
                    val jres = JSONObject(so.getPropertyAsString(0))
                    val code = jres.optInt("Code", -1)
                    if (code == 0) {
                        listener.onGetAccessSuccess(jres.optString("Data", ""))
                    } else {
                        // The listener gets the service's own code, so a response with Code 3
                        // arrives as errorCode 3, and a response without Code arrives as -1.
                        listener.onGetAccessError(jres.optString("Message", "Error validando el usuario"), code)
                    }
                } catch (e: Throwable) {
                    Log.e(TAG, "Parse error", e)
                    listener.onGetAccessError("Error validando datos de acceso", -1)
                }
            }
        }
    }

    fun execute(vararg params: String) {
        // Forwards only the first string, or null when called with no arguments.
        execute(params.getOrNull(0))
    }

    @Throws(IOException::class, InterruptedException::class, XmlPullParserException::class)
    private fun doWork(): SoapObject? {
        // Asegura sesión activa
        if (!CoreApplication.appContext.isSessionActive()) {
            // Errors while reloading member data are ignored, and after a fixed 1500 ms pause the
            // request goes ahead whether or not the session became active.
            try { CoreApplication.appContext.loadMemberData() } catch (_: Throwable) {}
            Thread.sleep(1500)
        }

        val prefs = CoreApplication.appContext.getSharedPreferences("cmkPrefs", Context.MODE_PRIVATE)
        val sessionToken = prefs.getString("sessionToken", "") ?: ""
        val header = soapHeaderFactory.buildAuthHeader(CoreApplication.WS_USER, CoreApplication.WS_PASS, CoreApplication.WS_VERSION, sessionToken)

        val req = SoapObject(OP_URI, METHOD_NAME)
        // The order id is read when the worker runs, not when execute() is called, so a change to
        // AccountActivity.orderId in between changes which order is revoked.
        req.addProperty("OrderId", AccountActivity.orderId)

        val env = SoapSerializationEnvelope(SoapEnvelope.VER12).apply {
            dotNet = true
            implicitTypes = true
            headerOut = header
            setOutputSoapObject(req)
        }

        val ht = soapTransportFactory.create(URL_WDSL)
        ht.debug = false

        ht.call(SOAP_ACTION, env)
        // A body that is not a SoapObject gives null, which execute() reports as an access error.
        return env.bodyIn as? SoapObject
    }
}
