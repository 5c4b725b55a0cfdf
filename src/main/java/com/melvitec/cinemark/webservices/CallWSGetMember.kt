/*
 * Logs a member in with the GetMember SOAP operation and returns the parsed Member, an expiry date
 * and the raw member JSON on the main thread. The SOAP call runs on one background thread shared
 * by all instances, and its body is posted to the main looper for parsing. On success the member's
 * session token is written under the cmkPrefs key that the history and loyalty-history calls read.
 * A vararg overload maps positional arguments onto the named version.
 */
package com.melvitec.cinemark.webservices

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.model.Member
import com.melvitec.cinemark.utils.CinemaUtils
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.ksoap2.transport.HttpTransportSE

class CallWSGetMember(
    private val listener: OnGetMemberResult,
    private val soapFactory: SoapHeaderFactory = DefaultSoapHeaderFactory()
) {
    companion object {
        private val bg: ExecutorService = Executors.newSingleThreadExecutor()
        private val main = Handler(Looper.getMainLooper())
    }

    interface OnGetMemberResult {
        fun onGetMemberSuccess(member: Member, expireDate: Date, jsonData: String)
        fun onGetMemberError(error: String?)
    }

    private val TAG = "CWS_LOGIN"

    /**
     * Ejecuta la llamada SOAP con los parámetros provistos.
     * @param email correo (strEmailAddress)
     * @param password contraseña (strPassword)
     * @param provider proveedor de login (loginProvider). Por defecto "Cinemark".
     */
    fun execute(email: String?, password: String?, provider: String = "Cinemark") {
        // Email and password are sent as request properties exactly as given; provider falls back
        // to a fixed name when it is not supplied.
        bg.execute {
            var responseOut: SoapObject? = null
            try {
                val headers = soapFactory.buildAuthHeader(
                    CoreApplication.WS_USER,
                    CoreApplication.WS_PASS,
                    CoreApplication.WS_VERSION,
                    "",
                    ""
                )
                val request = SoapObject("http://services.nextsolution.net/NSVistaB2B/", "GetMember").apply {
                    addProperty("strEmailAddress", email)
                    addProperty("strPassword", password)
                    addProperty("loginProvider", provider)
                }
                val envelope = SoapSerializationEnvelope(SoapEnvelope.VER12).apply {
                    dotNet = true
                    implicitTypes = true
                    headerOut = headers
                    setOutputSoapObject(request)
                }
                val transport = HttpTransportSE("https://api.cinema-service.example/WSNSVistaB2B-v4/NSVistaB2B.asmx")
                transport.call(
                    "http://services.nextsolution.net/NSVistaB2B/GetMember",
                    envelope
                )
                responseOut = envelope.bodyIn as? SoapObject
            } catch (e: Throwable) {
                Log.e(TAG, "SOAP error", e)
            }
            val finalResponse = responseOut
            main.post {
                // Reached when the call threw or the body was not a SoapObject; either way the
                // listener sees a connection message.
                if (finalResponse == null) {
                    listener.onGetMemberError("Imposible conectar al servidor")
                    return@post
                }
                try {
                    val responseStr = finalResponse.getPropertyAsString(0)
                    val json = JSONObject(responseStr)
                    val code = json.optInt("Code", -1)
                    if (code == 0) {
                        // Only the Data object is mapped to Member, unlike the history calls,
                        // which map the whole response.
                        val dataObj = json.optJSONObject("Data")
                        val member = Gson().fromJson(dataObj?.toString(), Member::class.java)
                        CoreApplication.appContext.getSharedPreferences("cmkPrefs", Context.MODE_PRIVATE)
                            .edit().putString("sessionToken", member.sessionToken).apply()
                        // On success the Message field carries the expiry timestamp, which is
                        // parsed with the long date format; a constant fallback is used when
                        // Message is missing.
                        val dateStr = json.optString("Message", "2019-08-04T15:38:16")
                        val expire = CinemaUtils.parseDate(CinemaUtils.DATE_FORMAT_LONG, dateStr)
                        listener.onGetMemberSuccess(member!!, expire, dataObj?.toString() ?: "{}")
                    } else {
                        // For non-zero codes the server's own Message is passed to the listener as
                        // the error text.
                        val msg = json.optString("Message", "Error desconocido")
                        listener.onGetMemberError(msg)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Parse error", e)
                    listener.onGetMemberError("Error procesando la respuesta")
                }
            }
        }
    }

    /**
     * Variante con parámetros posicionales: execute(email, password, provider?)
     */
    fun execute(vararg params: String?) {
        // Missing positions become null, and a null or absent third argument selects the default
        // provider; for example, execute(email) sends a null password.
        val email = params.getOrNull(0)
        val password = params.getOrNull(1)
        val provider = params.getOrNull(2) ?: "Cinemark"
        // The arguments now have the parameter types, so this call resolves to the named-parameter
        // overload and not back to this vararg one.
        execute(email, password, provider)
    }
}
