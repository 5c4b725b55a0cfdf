/*
 * Submits the completion of a pending transaction to the OrderComplete SOAP operation and maps the
 * reply onto the three OnOrderComplete outcomes. execute rejects a blank cinema id or temporary
 * transaction id up front. Otherwise it runs doWork on a single background thread shared by all
 * instances and posts the parsed result back to the main thread. doWork passes each argument
 * through unchanged as a string property, with auth headers built from the stored credentials and
 * the session token. Code 0 counts as success only for status 1 or 2, and Code -1 asks for address
 * validation only under specific conditions.
 */
package com.melvitec.cinemark.webservices

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.model.Transaction
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import org.json.JSONObject
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.kxml2.kdom.Element

/**
 * Llamada SOAP OrderComplete ejecutada en un Executor, con inyección opcional de headers/transport/gson.
 */
class CallWSOrderComplete(
    private val listener: OnOrderComplete,
    private val soapHeaderFactory: SoapHeaderFactory = DefaultSoapHeaderFactory(),
    private val soapTransportFactory: SoapTransportFactory = DefaultSoapTransportFactory(),
    private val gson: Gson = Gson()
) {
    private val TAG = "CALL_ORDER_COMPLETE"

    /**
     * Every method is called on the main thread through main.
     */
    interface OnOrderComplete {
        fun onOrderCompleteSuccess(data: Transaction)
        fun onOrderCompleteError(error: String)
        fun onOrderCompleteNeedValidate(data: Transaction) // Code -1
    }

    companion object {
        /**
         * One thread for the whole class, so OrderComplete requests from all instances are
         * processed strictly in the order they were submitted.
         */
        private val bg = Executors.newSingleThreadExecutor()
        private val main = Handler(Looper.getMainLooper())
    }

    fun execute(
        strCinemaId: String?,
        strTransIdTemp: String?,
        strDNIValidation: String?,
        strMemberPhone: String?,
        jsonValidationFields: String?,
        jsonProviders: String?,
        jsonPayData: String?,
        jsonDynamicFormOrderCompleteSubscribeCineFan: String?
    ) {
        // Null or blank ids fail at once, and no network work is queued. The error is still posted
        // to the main thread, so this callback arrives asynchronously like the others.
        if (strCinemaId.isNullOrBlank() || strTransIdTemp.isNullOrBlank()) {
            main.post { listener.onOrderCompleteError("No se pudo procesar la solicitud. Por favor, intente nuevamente más tarde.") }
            return
        }

        bg.execute {
            // Any exception in doWork, such as a network failure, becomes a null response.
            val result = runCatching {
                doWork(
                    strCinemaId, strTransIdTemp, strDNIValidation, strMemberPhone,
                    jsonValidationFields, jsonProviders, jsonPayData, jsonDynamicFormOrderCompleteSubscribeCineFan
                )
            }

            val response = result.getOrNull()
            main.post {
                try {
                    // error de infraestructura
                    if (response == null) {
                        listener.onOrderCompleteError("Error procesando el pedido, por favor verifique los datos ingresados y asegúrese de tener conexión de datos.")
                        return@post
                    }

                    val bodyJson = JSONObject(response.getPropertyAsString(0))
                    // A missing Code falls back to -100, so it cannot be mistaken for the -1
                    // validation case and goes to the else branch.
                    when (bodyJson.optInt("Code", -100)) {
                        -1 -> {
                            val jsonData = bodyJson.optJSONObject("Data")
                            val strMensaje = bodyJson.optString("Message", "")
                            val data = gson.fromJson(jsonData.toString(), Transaction::class.java)

                            // hayNosis is true only when the reply carries at least one
                            // jsonNosisFields entry; a null list counts as zero.
                            val hayNosis = (data.jsonNosisFields?.size ?: 0) > 0
                            // Both conditions are needed for the validate callback. A -1 reply
                            // without such fields, or with a different message, is shown as an
                            // error using Message.
                            if (hayNosis && strMensaje.startsWith("Por favor seleccione el Domicilio")) {
                                listener.onOrderCompleteNeedValidate(data)
                            } else {
                                listener.onOrderCompleteError(bodyJson.optString("Message", "Verifique los datos ingresados"))
                            }
                        }

                        0 -> {
                            val jsonData = bodyJson.optJSONObject("Data")
                            val data = gson.fromJson(jsonData.toString(), Transaction::class.java)

                            val st = data.intStatus
                            // Code 0 alone does not mean success: intStatus 1 or 2 calls
                            // onOrderCompleteSuccess, while a status such as 0 or 3 reports the
                            // generic confirmation error.
                            if (st == 1 || st == 2) {
                                listener.onOrderCompleteSuccess(data)
                            } else {
                                listener.onOrderCompleteError("Ocurrió un error confirmando la solicitud. Intentá nuevamente en unos instantes.")
                            }
                        }

                        else -> {
                            // Any other code shows the server's Message, or a generic text if
                            // Message is absent.
                            listener.onOrderCompleteError(bodyJson.optString("Message", "Error desconocido"))
                        }
                    }
                } catch (t: Throwable) {
                    // JSON or Gson failures end here with a generic error instead of escaping the
                    // posted runnable.
                    Log.e(TAG, "Parse error", t)
                    listener.onOrderCompleteError("Error procesando la respuesta")
                }
            }
        }
    }

    // Compat: .execute(a, b, c, ...)
    fun execute(vararg params: String?) {
        // getOrNull fills missing positions with null and ignores extra ones. For example, three
        // arguments leave the last five fields null; with fewer than two, the id check reports an
        // error.
        execute(
            params.getOrNull(0),
            params.getOrNull(1),
            params.getOrNull(2),
            params.getOrNull(3),
            params.getOrNull(4),
            params.getOrNull(5),
            params.getOrNull(6),
            params.getOrNull(7)
        )
    }

    // Compat: .executeOnExecutor(executor, ...)
    fun executeOnExecutor(executor: Executor, vararg params: String?) = execute(*params)

    // ---- I/O ----
    private fun doWork(
        strCinemaId: String?,
        strTransIdTemp: String?,
        strDNIValidation: String?,
        strMemberPhone: String?,
        jsonValidationFields: String?,
        jsonProviders: String?,
        jsonPayData: String?,
        jsonDynamicFormOrderCompleteSubscribeCineFan: String?
    ): SoapObject? {
        val ctx = CoreApplication.getAppContext()

        val prefs = ctx.getSharedPreferences("cmkPrefs", Context.MODE_PRIVATE)
        // An absent token becomes an empty string in the header.
        val token = prefs.getString("sessionToken", "") ?: ""

        // Headers de autenticación
        val headers: Array<Element> = soapHeaderFactory.buildAuthHeader(
            CoreApplication.WS_USER, CoreApplication.WS_PASS, CoreApplication.WS_VERSION, token
        )

        // Cuerpo SOAP
        val request = SoapObject("http://services.soap-vendor.example/NSVistaB2B/", "OrderComplete").apply {
            // Null optional arguments are added as properties as well; only the two ids are
            // checked before this point.
            addProperty("CinemaId", strCinemaId)
            addProperty("TransIdTemp", strTransIdTemp)
            addProperty("strDNIValidation", strDNIValidation)
            addProperty("strMemberPhone", strMemberPhone)
            addProperty("jsonValidationFields", jsonValidationFields)
            addProperty("jsonProviders", jsonProviders)
            addProperty("jsonPayData", jsonPayData)
            addProperty("jsonDynamicFormOrderCompleteSubscribeCineFan", jsonDynamicFormOrderCompleteSubscribeCineFan)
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

        http.call("http://services.soap-vendor.example/NSVistaB2B/OrderComplete", envelope)

        // A SOAP fault body is not a SoapObject, so it gives null and execute reports the
        // processing error.
        return envelope.bodyIn as? SoapObject
    }
}
