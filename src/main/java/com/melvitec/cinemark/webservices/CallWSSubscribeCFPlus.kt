/*
 * Submits a subscription form through the SubscribeCineFanPlus operation for a temporary
 * transaction and passes the result to a callback. execute places doWork on a single background
 * thread owned by this class. doWork restores a lapsed session when needed, then sends the form,
 * the device IP and the transaction id under an authenticated SOAP 1.2 header. The reply is
 * handled on the main thread. Code 0 delivers the service Message as success. Any other code
 * yields an error text and a TransIdTemp drawn from the Data field, with "0" used whenever no id
 * is available.
 */
package com.melvitec.cinemark.webservices

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.MainActivity
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope

class CallWSSubscribeCFPlus(
    private val callback: OnSubscribeCFPlus,
    private val soapHeaderFactory: SoapHeaderFactory = DefaultSoapHeaderFactory(),
    private val soapTransportFactory: SoapTransportFactory = DefaultSoapTransportFactory()
) {

    private val TAG: String = "CALL_SUBSCRIBE_CF_PLUS"

    /**
     * The error callback carries the TransIdTemp found in an object-valued Data, or "0".
     */
    interface OnSubscribeCFPlus {
        fun onSubscribeCFPlusError(error: String?, transId: String?)
        fun onSubscribeCFPlusSuccess(data: String?)
    }

    companion object {
        /**
         * Owned by this class alone, so Plus subscriptions run strictly one at a time in call
         * order.
         */
        private val backgroundExecutor: ExecutorService = Executors.newSingleThreadExecutor()
        private val main = Handler(Looper.getMainLooper())
    }

    // ───────────────────────── API pública ─────────────────────────

    fun execute(jsonPayData: String?, transId: String?) {
        backgroundExecutor.execute {
            // A null payload is sent as an empty string, whereas CallWSSubscribeCFBlack passes
            // null through unchanged.
            val response = runCatching { doWork(jsonPayData ?: "", transId) }.getOrNull()
            main.post {
                try {
                    if (response == null) {
                        callback.onSubscribeCFPlusError("Error conectando al servidor", "0")
                        return@post
                    }

                    val jsonRaw = response.getPropertyAsString(0)
                    val mainJson = JSONObject(jsonRaw)
                    val code = mainJson.optInt("Code", -1)

                    if (code == 0) {
                        callback.onSubscribeCFPlusSuccess(mainJson.optString("Message"))
                    } else {
                        // An absent or JSON-null Data reads as "null", and an object reads as its
                        // JSON text starting with "{".
                        val rawData = mainJson.optString("Data", "null")
                        // Example: Data {"TransIdTemp":"77"} reports Message with id "77"; Data
                        // "Expired card" reports that text with id "0"; no Data reports Message,
                        // or "Error desconocido" when Message is missing, with id "0".
                        val transIdTemp = if (rawData != "null" && rawData.startsWith("{")) {
                            mainJson.optJSONObject("Data")?.optString("TransIdTemp", "0") ?: "0"
                        } else "0"
                        // Si "Data" es texto plano, ese texto es el mensaje de error
                        val errorMessage = if (rawData != "null" && !rawData.startsWith("{")) {
                            rawData
                        } else {
                            mainJson.optString("Message", "Error desconocido")
                        }
                        callback.onSubscribeCFPlusError(errorMessage, transIdTemp)
                    }
                } catch (t: Throwable) {
                    // Reached when the reply is not JSON or a callback throws; in the second case
                    // the error callback can run after the success callback has already run.
                    Log.e(TAG, "Parse error", t)
                    callback.onSubscribeCFPlusError("Error procesando la respuesta", "0")
                }
            }
        }
    }

    /** Variante con parámetros variables: execute(jsonPayData, transId). */
    fun execute(vararg params: String?) {
        // Unsupplied positions become null, and anything past the second argument is dropped.
        execute(params.getOrNull(0), params.getOrNull(1))
    }

    /** El executor recibido se ignora; delega en execute(...). */
    fun executeOnExecutor(executor: Executor, vararg params: String?) {
        execute(*params)
    }

    // ───────────────────────── Internals ─────────────────────────

    private fun doWork(jsonPayData: String, transId: String?): SoapObject? {
        // SI SE CAE LA SESION, la volvemos a obtener en el hilo de fondo
        if (!CoreApplication.getAppContext().isSessionActive) {
            // The reload's own failures are ignored, and the 1.5 s pause always elapses before the
            // token is read, holding up only this class's queue.
            runCatching { CoreApplication.getAppContext().loadMemberData() }
            Thread.sleep(1500)
        }

        val preferences: SharedPreferences =
            CoreApplication.getAppContext().getSharedPreferences("cmkPrefs", Context.MODE_PRIVATE)
        // Read only after the optional reload, so a token stored during it is used; a missing
        // token is sent empty.
        val sessionToken = preferences.getString("sessionToken", "") ?: ""

        val arrayOfHeaders = soapHeaderFactory.buildAuthHeader(
            CoreApplication.WS_USER,
            CoreApplication.WS_PASS,
            CoreApplication.WS_VERSION,
            sessionToken
        )

        val request = SoapObject("http://services.nextsolution.net/NSVistaB2B/", "SubscribeCineFanPlus").apply {
            addProperty("jsonDynamicFormSubscribeCineFanPlus", jsonPayData)
            // The IP comes from MainActivity.direccionIp, and the validation fields are always
            // sent as an empty string.
            addProperty("strIpAddress", MainActivity.direccionIp)
            addProperty("jsonValidationFields", "")
            addProperty("TransIdTemp", transId)
        }

        val envelope = SoapSerializationEnvelope(SoapEnvelope.VER12).apply {
            // Sets ksoap2 to produce .NET-style XML: parameters carry the service namespace and no
            // xsi:type attributes are written.
            dotNet = true
            implicitTypes = true
            headerOut = arrayOfHeaders
            setOutputSoapObject(request)
        }

        val httpTransport = soapTransportFactory.create("https://api.tickets.example/WSNSVistaB2B-v4/NSVistaB2B.asmx")
        httpTransport.debug = false

        //call the SOAP service
        httpTransport.call("http://services.nextsolution.net/NSVistaB2B/SubscribeCineFanPlus", envelope)

        //get the response
        return envelope.bodyIn as? SoapObject
    }
}
