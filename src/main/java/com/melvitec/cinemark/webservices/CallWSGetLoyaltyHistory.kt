/*
 * Requests loyalty history through the GetLoyaltyHistoryCustom SOAP operation and reports a
 * LoyaltyHistory or an error text on the main thread. The request runs on one background thread
 * shared by all instances. Before the call, the stored session token is appended to the header
 * that soapFactory builds. The response is posted to the main looper, where its first property
 * must parse as JSON with Code 0 before Gson maps the whole string.
 */
package com.melvitec.cinemark.webservices

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.model.LoyaltyHistory
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.ksoap2.transport.HttpTransportSE
import org.kxml2.kdom.Element

class CallWSGetLoyaltyHistory(
    private val listener: OnGetLoyaltyHistoryResult,
    private val soapFactory: SoapHeaderFactory = DefaultSoapHeaderFactory()
) {
    companion object {
        private val bg: ExecutorService = Executors.newSingleThreadExecutor()
        private val main = Handler(Looper.getMainLooper())
    }

    interface OnGetLoyaltyHistoryResult {
        fun onGetLoyaltyHistorySuccess(history: LoyaltyHistory)
        fun onGetLoyaltyHistoryError(error: String?)
    }

    private val TAG = "GET_LOYALTY_HISTORY"

    fun execute() {
        bg.execute {
            var out: SoapObject? = null
            try {
                val prefs = CoreApplication.appContext.getSharedPreferences("cmkPrefs", Context.MODE_PRIVATE)
                // The token comes from the preference that GetMember writes at login; when it is
                // absent it is an empty string and is still sent.
                val token = prefs.getString("sessionToken", "") ?: ""
                // Header via factory (basic)
                val headers = soapFactory.buildAuthHeader(
                    CoreApplication.WS_USER,
                    CoreApplication.WS_PASS,
                    CoreApplication.WS_VERSION
                )
                // Inject SessionToken element into existing Header element if exists
                headers[0]?.let { header ->
                    val tokenElem = Element().apply {
                        setName("SessionToken")
                        setNamespace("http://services.nextsolution.net/NSVistaB2B/")
                        addChild(4, token)
                    }
                    header.addChild(2, tokenElem)
                }

                val request = SoapObject(
                    "http://services.nextsolution.net/NSVistaB2B/",
                    "GetLoyaltyHistoryCustom"
                )

                val envelope = SoapSerializationEnvelope(SoapEnvelope.VER12).apply {
                    dotNet = true
                    implicitTypes = true
                    this.headerOut = headers
                    setOutputSoapObject(request)
                }

                val transport = HttpTransportSE("https://api.cinema-service.example/WSNSVistaB2B-v4/NSVistaB2B.asmx")
                transport.debug = false
                transport.call(
                    "http://services.nextsolution.net/NSVistaB2B/GetLoyaltyHistoryCustom",
                    envelope
                )
                out = envelope.bodyIn as? SoapObject
            } catch (t: Throwable) {
                Log.e(TAG, "SOAP error", t)
            }
            val result = out
            main.post {
                if (result == null) {
                    listener.onGetLoyaltyHistoryError("No se pudieron obtener los datos.")
                } else {
                    try {
                        val str = result.getPropertyAsString(0)
                        val json = JSONObject(str)
                        // A missing Code reads as -1 and counts as failure, as does any non-zero
                        // value.
                        if (json.optInt("Code", -1) == 0) {
                            val obj = Gson().fromJson(str, LoyaltyHistory::class.java)
                            listener.onGetLoyaltyHistorySuccess(obj!!)
                        } else {
                            listener.onGetLoyaltyHistoryError("No se pudieron obtener los datos.")
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Parse error", e)
                        listener.onGetLoyaltyHistoryError("No se pudieron obtener los datos.")
                    }
                }
            }
        }
    }
}
