/*
 * Sends the candy items of a pending transaction to the OrderCandys SOAP operation and reports the
 * result through OnOrderCandys. execute hands doWork to a background executor shared by all
 * instances, so requests run one at a time. doWork turns each Price into a JSON array entry, adds
 * auth headers and wraps everything in a SOAP 1.2 envelope. The reply is then posted to the main
 * thread, where its JSON Code selects the success or error callback.
 */
package com.melvitec.cinemark.webservices

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.model.Price
import com.melvitec.cinemark.model.Transaction
import com.melvitec.cinemark.model.TransactionContainer
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONObject
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.kxml2.kdom.Element

/**
 * Llamada SOAP OrderCandys ejecutada en un Executor, con inyección opcional de headers/transport/gson.
 * Mantiene compatibilidad con .execute(...) y .executeOnExecutor(...).
 */
class CallWSOrderCandys(
    private val callback: OnOrderCandys,
    context: Context,
    private val soapHeaderFactory: SoapHeaderFactory = DefaultSoapHeaderFactory(),
    private val soapTransportFactory: SoapTransportFactory = DefaultSoapTransportFactory(),
    private val gson: Gson = Gson()
) {
    private val TAG = "CALL_ORDER_CANDYS"

    /**
     * Both callbacks run on the main thread, because execute posts them through main.
     */
    interface OnOrderCandys {
        fun onOrderCandysSuccess(data: Transaction?)
        fun onOrderCandysError(error: String?)
    }

    companion object {
        /**
         * Held in the companion, so every instance queues on this single thread; a new request
         * starts only after the previous doWork returns.
         */
        private val bg = Executors.newSingleThreadExecutor()
        /**
         * Handler on the main looper that delivers every callback on the UI thread.
         */
        private val main = Handler(Looper.getMainLooper())
    }

    fun execute(transaction: TransactionContainer) {
        bg.execute {
            // runCatching turns any exception from doWork into a null response below, including
            // network errors and the rethrow from the item loop.
            val result = runCatching { doWork(transaction) }

            val response = result.getOrNull()
            main.post {
                try {
                    when {
                        // Error de infra
                        response == null -> {
                            callback.onOrderCandysError("Error conectando al servidor")
                            return@post
                        }
                    }

                    // The first property of the SOAP body holds a JSON string with Code, Message
                    // and Data fields.
                    val bodyJson = JSONObject(response!!.getPropertyAsString(0))

                    // A missing Code defaults to -1, so it takes the error branch like any other
                    // non-zero code.
                    when (bodyJson.optInt("Code", -1)) {
                        0 -> {
                            val data = bodyJson.optJSONObject("Data")
                            val transaction = gson.fromJson(data.toString(), Transaction::class.java)
                            callback.onOrderCandysSuccess(transaction)
                        }
                        else -> {
                            val msg = bodyJson.optString("Message", "Error desconocido")
                            // The default passed to optString applies only when Message is absent;
                            // an empty or blank Message is replaced by the ifBlank text.
                            callback.onOrderCandysError(msg.ifBlank { "Error al validar OrderCandys" })
                        }
                    }
                } catch (t: Throwable) {
                    Log.e(TAG, "Parse error", t)
                    callback.onOrderCandysError("Error obteniendo datos")
                }
            }
        }
    }

    // Compat
    fun execute(vararg params: Any) {
        // Needs at least one argument, and the first must be a TransactionContainer; otherwise
        // indexing or the cast throws on the caller's thread before anything is queued.
        execute(params[0] as TransactionContainer)
    }
    fun executeOnExecutor(executor: Executor, vararg params: Any) = execute(*params)

    // ---- I/O ----
    private fun doWork(t: TransactionContainer): SoapObject? {
        val ctx = CoreApplication.getAppContext()

        val prefs = ctx.getSharedPreferences("cmkPrefs", Context.MODE_PRIVATE)
        // With no stored token, the header gets an empty string instead of null.
        val token = prefs.getString("sessionToken", "") ?: ""

        // Headers de autenticación
        val headers: Array<Element> = soapHeaderFactory.buildAuthHeader(
            CoreApplication.WS_USER, CoreApplication.WS_PASS, CoreApplication.WS_VERSION, token
        )

        // Construir jsonCandys (MCode, RecogID, Qty, PromoID, Options[])
        val jsonCandys = JSONArray()
        // A null candy list sends an empty JSON array.
        val candys = t.candys ?: emptyList<Price>()
        for (c in candys) {
            try {
                val itemJson = JSONObject()
                itemJson.put("MCode", c.strMCode)
                itemJson.put("RecogID", c.purchaseBuyOption.recognitionId)
                // Sends total units: for example, purchaseQty 2 of a button with buttonQty 3 sends
                // Qty 6.
                itemJson.put("Qty", c.purchaseQty * c.purchaseBuyOption.buttonQty)
                itemJson.put("PromoID", c.purchaseBuyOption.intPromoId)

                val opcionesJSON = JSONArray()
                for (o in c.dataRecogida) {
                    val opcionJSON = JSONObject()
                    // If an entry o is null, the value is null, and org.json's put with null
                    // removes the key, so that option is sent as an empty object.
                    opcionJSON.put("BOMItemId", o?.getString("strBOMItemId"))
                    opcionJSON.put("OptionItemId", o?.getString("strOptionItemId"))
                    opcionJSON.put("Qty", o?.getString("indicador"))
                    opcionesJSON.put(opcionJSON)
                }

                itemJson.put("Options", opcionesJSON)
                jsonCandys.put(itemJson)
            } catch (ex: Exception) {
                Log.e(TAG, ex.localizedMessage ?: "error analytics")
                // Rethrown so the whole call fails and execute reports the connection error,
                // rather than a partial list being sent.
                throw ex
            }
        }

        // Cuerpo SOAP
        val request = SoapObject("http://services.soap-vendor.example/NSVistaB2B/", "OrderCandys").apply {
            addProperty("CinemaId", t.cinemaId)
            addProperty("TransIdTemp", t.transIdTemp)
            // The array is sent as one string property, not as nested SOAP elements.
            addProperty("jsonCandys", jsonCandys.toString())
        }

        // Envelope SOAP 1.2 (120)
        val envelope = SoapSerializationEnvelope(SoapEnvelope.VER12).apply {
            dotNet = true
            implicitTypes = true
            headerOut = headers
            setOutputSoapObject(request)
        }

        val http = soapTransportFactory.create("https://api.cinema-tickets.example/WSNSVistaB2B-v4/NSVistaB2B.asmx").apply {
            debug = false
        }

        http.call("http://services.soap-vendor.example/NSVistaB2B/OrderCandys", envelope)

        // A fault body or any other body that is not a SoapObject gives null, which execute
        // reports as a connection error.
        return envelope.bodyIn as? SoapObject
    }
}
