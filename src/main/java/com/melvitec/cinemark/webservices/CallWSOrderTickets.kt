/*
 * Sends an OrderTickets SOAP request on a background thread and hands the parsed outcome to a
 * callback on the main thread. execute queues doWork on a single-thread executor shared by every
 * instance, so requests from all instances run one at a time in submission order. doWork builds
 * the auth header from the stored session token, turns the container's tickets into a JSON array
 * and returns the response body. The result is posted to the main looper, where the first body
 * property is parsed as JSON and its Code picks the success or error callback; request and parse
 * failures both reach onOrderTicketsError.
 */
package com.melvitec.cinemark.webservices

import android.content.Context
import android.os.Handler
import android.util.Log
import com.google.gson.Gson
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.model.Transaction
import com.melvitec.cinemark.model.TransactionContainer
import java.io.IOException
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONObject
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.xmlpull.v1.XmlPullParserException

class CallWSOrderTickets(
    private val callback: OnOrderTickets,
    context: Context,
    private val soapHeaderFactory: SoapHeaderFactory = DefaultSoapHeaderFactory(),
    private val soapTransportFactory: SoapTransportFactory = DefaultSoapTransportFactory(),
    private val gson: Gson = Gson()
) {
    private val TAG = "CALL_ORDER_TICKETS"

    interface OnOrderTickets {
        fun onOrderTicketsSuccess(data: Transaction?)
        fun onOrderTicketsError(error: String?)
    }

    companion object {
        /**
         * Living in the companion makes this one worker thread common to all instances, so a
         * second order waits until the first request finishes.
         */
        private val bg = Executors.newSingleThreadExecutor()
        private val main = Handler(android.os.Looper.getMainLooper())
    }

    fun execute(transaction: TransactionContainer) {
        bg.execute {
            // runCatching turns any exception from doWork, such as IO, XML parsing or a rethrown
            // ticket error, into null here, so these failures share the connection error message.
            val result = runCatching { doWork(transaction) }
            val soapObject = result.getOrNull()

            main.post {
                try {
                    if (soapObject == null) {
                        callback.onOrderTicketsError("Error conectando al servidor")
                        return@post
                    }

                    // The service wraps its JSON reply as the first body property; a missing
                    // property or malformed JSON throws and is reported by the catch below.
                    val dataString = soapObject.getPropertyAsString(0)
                    val jsonObject = JSONObject(dataString)
                    // A missing or non-numeric Code becomes -1 and falls into the else branch.
                    val code = jsonObject.optInt("Code", -1)

                    // Code 0 maps Data onto a Transaction, code -3 sends the Data field itself as
                    // the error text, and any other code, including the -1 default, sends Message
                    // or the generic fallback.
                    when (code) {
                        0 -> {
                            val data = jsonObject.optJSONObject("Data")
                            val transaction = gson.fromJson(data.toString(), Transaction::class.java)
                            callback.onOrderTicketsSuccess(transaction)
                        }
                        -3 -> callback.onOrderTicketsError(jsonObject.optString("Data"))
                        else -> callback.onOrderTicketsError(jsonObject.optString("Message", "Error desconocido"))
                    }
                } catch (e: Throwable) {
                    // Catching Throwable also covers an exception thrown by the success callback,
                    // in which case the error callback runs after it.
                    Log.e(TAG, "Parse error", e)
                    callback.onOrderTicketsError("Error obteniendo datos")
                }
            }
        }
    }

    fun execute(vararg params: Any?) {
        // Only the first argument is used and it is cast directly, so an empty call or an argument
        // of another type throws on the calling thread before anything is queued.
        execute(params[0] as TransactionContainer)
    }

    fun executeOnExecutor(executor: Executor, vararg params: Any?) {
        execute(*params)
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun doWork(transaction: TransactionContainer): SoapObject? {
        // The session token comes from the cmkPrefs preferences, falling back to the default when
        // none is stored.
        val pref = CoreApplication.appContext.getSharedPreferences("cmkPrefs", Context.MODE_PRIVATE)
        val sessionToken = pref.getString("sessionToken", "") ?: ""
        val header = soapHeaderFactory.buildAuthHeader(
            CoreApplication.WS_USER,
            CoreApplication.WS_PASS,
            CoreApplication.WS_VERSION,
            sessionToken
        )

        val tickets = JSONArray()
        // A null ticket list sends an empty JSON array. A ticket whose fields throw is logged and
        // the exception is rethrown, so no order is sent with fewer tickets than the container.
        transaction.tickets?.forEach { ticket ->
            try {
                val `object` = JSONObject()
                `object`.put("HOCode", ticket.hoCode)
                `object`.put("RecogID", ticket.purchaseBuyOption.recognitionId)
                `object`.put("Voucher", ticket.barcode)
                // Qty multiplies the purchase count by the buy option's button quantity, e.g. 2
                // purchases of an option with buttonQty 3 send Qty 6.
                `object`.put("Qty", ticket.purchaseQty * ticket.purchaseBuyOption.buttonQty)
                `object`.put("PromoID", ticket.purchaseBuyOption.intPromoId)
                tickets.put(`object`)
            } catch (e: Exception) {
                Log.e(TAG, "Error analytics: ${e.localizedMessage}")
                throw e
            }
        }

        val soapObject = SoapObject("http://services.soapvendor.example/NSVistaB2B/", "OrderTickets")
        // The container's identifiers and the ticket array, serialized to one JSON string, become
        // the OrderTickets parameters.
        soapObject.addProperty("CinemaId", transaction.cinemaId)
        soapObject.addProperty("TransIdTemp", transaction.transIdTemp)
        soapObject.addProperty("SessionId", transaction.sessionId)
        soapObject.addProperty("Feature", transaction.isFeature)
        soapObject.addProperty("jsonTickets", tickets.toString())

        val soapEnvelope = SoapSerializationEnvelope(SoapEnvelope.VER12)
        // dotNet makes ksoap2 serialize the SOAP 1.2 envelope in the form an ASP.NET .asmx service
        // expects, and implicitTypes leaves type attributes off the parameters.
        soapEnvelope.dotNet = true
        soapEnvelope.implicitTypes = true
        soapEnvelope.headerOut = header
        soapEnvelope.setOutputSoapObject(soapObject)

        val androidHttpTransport = soapTransportFactory.create("https://api.ticketing.example/WSNSVistaB2B-v4/NSVistaB2B.asmx")
        androidHttpTransport.debug = false
        androidHttpTransport.call("http://services.soapvendor.example/NSVistaB2B/OrderTickets", soapEnvelope)

        // A body of any other type becomes null and is then reported as a connection error.
        return soapEnvelope.bodyIn as? SoapObject
    }
}
