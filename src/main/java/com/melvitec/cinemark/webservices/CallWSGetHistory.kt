/*
 * Loads history data through a GetHistory SOAP call and delivers a UserHistory or an error message
 * on the main thread. execute() runs doWork() on one background thread shared by all instances,
 * then posts the result to the main looper. There the first response property is read as JSON and
 * must carry a Code of zero. doWork() builds the authentication header itself, adds the session
 * token saved in shared preferences when one exists, and turns any throwable into a null result.
 * Every failure path reports the same error text.
 */
package com.melvitec.cinemark.webservices

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.model.UserHistory
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.kxml2.kdom.Element
import org.kxml2.kdom.Node

class CallWSGetHistory(
    private val listener: OnGetHistoryResult,
    private val soapFactory: SoapTransportFactory = DefaultSoapTransportFactory()
) {
    companion object {
        private val executor: ExecutorService = Executors.newSingleThreadExecutor()
        private val handler = Handler(Looper.getMainLooper())
    }

    interface OnGetHistoryResult {
        fun onGetHistorySuccess(history: UserHistory?)
        fun onGetHistoryError(error: String?)
    }

    private val TAG = "GET_HISTORY"

    fun execute() {
        executor.execute {
            val soapResult = doWork()
            handler.post {
                // A null result covers both transport failures and a body that was not a
                // SoapObject.
                if (soapResult == null) {
                    listener.onGetHistoryError("No se pudieron obtener los datos.")
                } else {
                    try {
                        val resultado = soapResult.getPropertyAsString(0)
                        val json = JSONObject(resultado)
                        // A missing Code field becomes -1, so only an explicit 0 counts as
                        // success; the whole response string, not a nested field, is then mapped
                        // to UserHistory.
                        val code = json.optInt("Code", -1)
                        if (code == 0) {
                            val obj = Gson().fromJson(resultado, UserHistory::class.java)
                            listener.onGetHistorySuccess(obj)
                        } else {
                            listener.onGetHistoryError("No se pudieron obtener los datos.")
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Parse error", e)
                        listener.onGetHistoryError("No se pudieron obtener los datos.")
                    }
                }
            }
        }
    }

    private fun doWork(): SoapObject? {
        return try {
            // When the session is inactive, a reload of member data is attempted with its failures
            // ignored, and then this thread sleeps 1.5 seconds; because the executor has one
            // thread, any other queued history request waits as well.
            if (!CoreApplication.appContext.isSessionActive()) {
                runCatching { CoreApplication.appContext.loadMemberData() }
                Thread.sleep(1500)
            }

            // The header is built by hand as kxml2 elements in the service namespace, with
            // Username, Password and Version as text children in that order.
            val authHeader = Element().createElement(
                "http://services.nextsolution.net/NSVistaB2B/", "AuthHeader"
            )
            authHeader.addChild(Node.ELEMENT, Element().createElement(
                "http://services.nextsolution.net/NSVistaB2B/", "Username"
            ).apply {
                addChild(Node.TEXT, CoreApplication.WS_USER)
            })
            authHeader.addChild(Node.ELEMENT, Element().createElement(
                "http://services.nextsolution.net/NSVistaB2B/", "Password"
            ).apply {
                addChild(Node.TEXT, CoreApplication.WS_PASS)
            })
            authHeader.addChild(Node.ELEMENT, Element().createElement(
                "http://services.nextsolution.net/NSVistaB2B/", "Version"
            ).apply {
                addChild(Node.TEXT, CoreApplication.WS_VERSION)
            })

            val prefs = CoreApplication.appContext.getSharedPreferences("cmkPrefs", Context.MODE_PRIVATE)
            // This is the same preference key that GetMember writes after a successful login; a
            // missing or blank token leaves the SessionToken element out entirely.
            val token = prefs.getString("sessionToken", "") ?: ""
            if (token.isNotBlank()) {
                authHeader.addChild(Node.ELEMENT, Element().createElement(
                    "http://services.nextsolution.net/NSVistaB2B/", "SessionToken"
                ).apply {
                    addChild(Node.TEXT, token)
                })
            }

            val request = SoapObject(
                "http://services.nextsolution.net/NSVistaB2B/",
                "GetHistory"
            )

            val soapEnvelope = SoapSerializationEnvelope(SoapEnvelope.VER12).apply {
                dotNet = true
                implicitTypes = true
                headerOut = arrayOf(authHeader)
                setOutputSoapObject(request)
            }

            val transport = soapFactory.create(
                "https://api.cinema-service.example/WSNSVistaB2B-v4/NSVistaB2B.asmx",
                15000
            )
            transport.debug = false
            transport.call(
                "http://services.nextsolution.net/NSVistaB2B/GetHistory",
                soapEnvelope
            )
            soapEnvelope.bodyIn as? SoapObject
        } catch (t: Throwable) {
            Log.i(TAG, "SOAP error: ${t.message}", t)
            null
        }
    }
}
