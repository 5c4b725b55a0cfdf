/*
 * Calls the GetAccessSubscribeCineFanPlus SOAP operation for the current member and reports the
 * outcome through OnSubscribeCFPlus. execute() queues doWork() on one background thread that every
 * instance of this class shares, so calls run one at a time in the order they were made. Parsing
 * of the reply is then posted to the main looper, so the listener is always called on the UI
 * thread. Every failure, from the network up to JSON parsing, ends in onGetAccessError.
 */
package com.melvitec.cinemark.webservices

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.melvitec.cinemark.CoreApplication
import org.json.JSONObject
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Example usage:
 *
 * CallWSGetSubscribeCFPlus(this).execute()
 *
 * override fun onGetAccessSuccess(acceptText: String) {
 *     // accept user
 * }
 *
 * override fun onGetAccessError(error: String, errorCode: Int) {
 *     // reject user
 * }
 */
class CallWSGetSubscribeCFPlus(
    private val listener: OnSubscribeCFPlus,
    private val soapHeaderFactory: SoapHeaderFactory = DefaultSoapHeaderFactory(),
    private val soapTransportFactory: SoapTransportFactory = DefaultSoapTransportFactory()
) {

    private val TAG = "GET_HISTORY"

    interface OnSubscribeCFPlus {
        fun onGetAccessSuccess(acceptText: String)
        fun onGetAccessError(error: String, errorCode: Int)
    }

    fun execute() {
        backgroundExecutor.execute {
            // Any exception thrown during the SOAP call becomes a null response, which the next
            // block reports as a generic error with code -1.
            val response: SoapObject? = try { doWork() } catch (_: Throwable) { null }
            main.post {
                try {
                    if (response == null) {
                        listener.onGetAccessError("Error validando datos de acceso", -1)
                        return@post
                    }
                    // The first property of the body holds a JSON string. A Code of 0 passes Data
                    // to onGetAccessSuccess. Any other code, including -1 when Code is missing,
                    // sends Message to onGetAccessError; for example {"Code":3,"Message":"m"}
                    // gives onGetAccessError("m", 3).
                    val ret = response.getPropertyAsString(0)
                    val json = JSONObject(ret)
                    val code = json.optInt("Code", -1)
                    if (code == 0) {
                        val acceptText = json.optString("Data", "")
                        listener.onGetAccessSuccess(acceptText)
                    } else {
                        val message = json.optString("Message", "Error validando el usuario")
                        listener.onGetAccessError(message, code)
                    }
                } catch (t: Throwable) {
                    Log.e(TAG, "Parse error", t)
                    listener.onGetAccessError("Error validando datos de acceso", -1)
                }
            }
        }
    }

    private fun doWork(): SoapObject? {
        // With no active session, member data is reloaded and any failure is ignored. The thread
        // then blocks for 1500 ms before the token is read, which also delays every later call
        // queued on the shared executor.
        if (!CoreApplication.appContext.isSessionActive()) {
            try { CoreApplication.appContext.loadMemberData() } catch (_: Throwable) {}
            Thread.sleep(1500)
        }
        val sharedPreferences = CoreApplication.appContext.getSharedPreferences("cmkPrefs", Context.MODE_PRIVATE)
        // A missing token is sent as an empty string instead of failing the call.
        val sessionToken = sharedPreferences.getString("sessionToken", "") ?: ""

        val header = soapHeaderFactory.buildAuthHeader(
            CoreApplication.WS_USER, CoreApplication.WS_PASS,
            CoreApplication.WS_VERSION, sessionToken
        )

        val request = SoapObject("http://services.nextsolution.net/NSVistaB2B/", "GetAccessSubscribeCineFanPlus")
        val envelope = SoapSerializationEnvelope(SoapEnvelope.VER12)
        // These two flags shape the envelope for an ASMX service: dotNet qualifies the parameter
        // elements with the namespace, and implicitTypes leaves out xsi:type attributes.
        envelope.dotNet = true
        envelope.implicitTypes = true
        envelope.headerOut = header
        envelope.setOutputSoapObject(request)

        val transportSE = soapTransportFactory.create("https://ws.tickets.example/WSNSVistaB2B-v4/NSVistaB2B.asmx")
        transportSE.debug = false
        transportSE.call("http://services.nextsolution.net/NSVistaB2B/GetAccessSubscribeCineFanPlus", envelope)
        // A body that is not a SoapObject yields null, which execute() reports as an error.
        return envelope.bodyIn as? SoapObject
    }

    fun execute(vararg params: String) { execute() }
    fun executeOnExecutor(executor: Executor, vararg params: String) { execute() }

    companion object {
        private val backgroundExecutor: ExecutorService = Executors.newSingleThreadExecutor()
        private val main = Handler(Looper.getMainLooper())
    }
}
