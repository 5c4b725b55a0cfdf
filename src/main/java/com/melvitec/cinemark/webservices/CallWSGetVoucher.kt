/*
 * Looks up a voucher by cinema, session and barcode through the GetVoucher SOAP operation and
 * reports the result through OnGetVoucher. execute() runs doWork() on one background thread shared
 * by all instances of this class, so lookups run one at a time in the order they were made.
 * Parsing is then posted to the main looper, so listener callbacks run on the UI thread. A
 * successful reply is mapped with Gson into a Price marked as a voucher; if that mapping throws,
 * the raw Data JSON is handed over instead. Network and parse failures both end in
 * onGetVoucherError.
 */
package com.melvitec.cinemark.webservices

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.model.Price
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
 * CallWSGetVoucher(this).execute(cinemaId, sessionId, barcode)
 *
 * override fun onGetVoucherTicket(ticket: Price) {
 *     // ticket kind and details here
 * }
 *
 * override fun onGetVoucher(jsonData: String) {
 *     // if the data couldn't be read as a ticket
 * }
 *
 * override fun onGetVoucherError(error: String) {
 *     // call fail
 * }
 */
class CallWSGetVoucher(
    private val listener: OnGetVoucher,
    private val soapHeaderFactory: SoapHeaderFactory = DefaultSoapHeaderFactory(),
    private val soapTransportFactory: SoapTransportFactory = DefaultSoapTransportFactory()
) {

    private val TAG = "CWS_GET_VOUCHER"

    interface OnGetVoucher {
        fun onGetVoucher(jsonData: String)
        fun onGetVoucherError(error: String?)
        fun onGetVoucherTicket(ticket: Price)
    }

    fun execute(cinemaId: String?, sessionId: String?, barcode: String?) {
        backgroundExecutor.execute {
            // Any exception from the SOAP call becomes null, which is reported as a connection
            // error.
            val response: SoapObject? = try { doWork(cinemaId, sessionId, barcode) } catch (_: Throwable) { null }
            main.post {
                try {
                    if (response == null) {
                        listener.onGetVoucherError("Imposible conectar al servidor")
                        return@post
                    }
                    val ret = response.getPropertyAsString(0)
                    val json = JSONObject(ret)
                    // Code 0 selects the ticket path. Any other value, including -1 when Code is
                    // absent, sends the server's Message, or a default text, to onGetVoucherError.
                    val code = json.optInt("Code", -1)
                    if (code == 0) {
                        val data = json.optJSONObject("Data")
                        try {
                            val ticket = Gson().fromJson(data.toString(), Price::class.java)
                            // The flag is forced to true whatever Data contains.
                            ticket.isVoucher = true
                            listener.onGetVoucherTicket(ticket)
                        } catch (_: Throwable) {
                            listener.onGetVoucher(data.toString())
                        }
                    } else {
                        listener.onGetVoucherError(json.optString("Message", "Error desconocido"))
                    }
                } catch (t: Throwable) {
                    Log.e(TAG, "Parse error", t)
                    listener.onGetVoucherError("Error procesando la respuesta")
                }
            }
        }
    }

    private fun doWork(cinemaId: String?, sessionId: String?, barcode: String?): SoapObject? {
        // Unlike the subscribe call, no session check is made first. The stored token is used as
        // it is, or an empty string if none is stored.
        val sharedPreferences = CoreApplication.appContext.getSharedPreferences("cmkPrefs", Context.MODE_PRIVATE)
        val sessionToken = sharedPreferences.getString("sessionToken", "") ?: ""

        val header = soapHeaderFactory.buildAuthHeader(
            CoreApplication.WS_USER, CoreApplication.WS_PASS,
            CoreApplication.WS_VERSION, sessionToken
        )

        val request = SoapObject("http://services.nextsolution.net/NSVistaB2B/", "GetVoucher")
        // Null arguments are added as they are; nothing here validates the ids.
        request.addProperty("CinemaId", cinemaId)
        request.addProperty("SessionId", sessionId)
        request.addProperty("Barcode", barcode)

        val envelope = SoapSerializationEnvelope(SoapEnvelope.VER12)
        envelope.dotNet = true
        envelope.implicitTypes = true
        envelope.headerOut = header
        envelope.setOutputSoapObject(request)

        val transportSE = soapTransportFactory.create("https://ws.tickets.example/WSNSVistaB2B-v4/NSVistaB2B.asmx")
        transportSE.call("http://services.nextsolution.net/NSVistaB2B/GetVoucher", envelope)
        return envelope.bodyIn as? SoapObject
    }

    /**
     * Positional values map to cinemaId, sessionId and barcode, and any missing position becomes
     * null. For example, execute("5") sends SessionId and Barcode as null.
     */
    fun execute(vararg params: String) {
        execute(params.getOrNull(0), params.getOrNull(1), params.getOrNull(2))
    }
    fun executeOnExecutor(executor: Executor, vararg params: String) { execute(*params) }

    companion object {
        private val backgroundExecutor: ExecutorService = Executors.newSingleThreadExecutor()
        private val main = Handler(Looper.getMainLooper())
    }
}
