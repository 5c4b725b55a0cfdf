/*
 * Fetches the candy price categories for a cinema and transaction through a SOAP GetCandys call,
 * and reports the outcome to an OnGetCandys callback on the main thread. execute hands doWork to a
 * single-thread executor that every instance shares, so requests from all instances run one at a
 * time in the order they are submitted. The result is posted back through a main-looper Handler.
 * doWork builds the auth header, may wait for session data, and returns the response body or null.
 * execute then reads the first property as JSON into GetCandysResult with Gson and chooses the
 * success or the error callback.
 */
package com.melvitec.cinemark.webservices

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.model.PriceCategory
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.kxml2.kdom.Element

/**
 * soapFactory supplies the transport and defaults to DefaultSoapTransportFactory; another factory
 * changes how the request is sent without touching how it is built.
 */
class CallWSGetCandys(
    private val callback: OnGetCandys,
    private val soapFactory: SoapTransportFactory = DefaultSoapTransportFactory()
) {
    private val TAG = "CWS_GC"
    companion object {
        /**
         * Lives in the companion, so concurrent requests from any instance queue behind one
         * another instead of running in parallel.
         */
        private val executor: ExecutorService = Executors.newSingleThreadExecutor()
        private val handler = Handler(Looper.getMainLooper())
    }
    /**
     * Both methods are called on the main thread. onGetCandys receives Data as parsed, which is
     * null when the JSON has no Data key.
     */
    interface OnGetCandys {
        fun onGetCandys(result: ArrayList<PriceCategory>?)
        fun onGetCandysError(error: String?)
    }

    fun execute(memberId: String?, cinemaId: String?, transId: String?) {
        Log.e("jsonsassss", memberId.toString())
        Log.e("jsonsassss1", cinemaId.toString())
        Log.e("jsonsassss", transId.toString())
        executor.execute {
            val soapResult = doWork(memberId, cinemaId, transId)
            handler.post {
                // A null result means doWork caught a failure or the response body was not a
                // SoapObject.
                if (soapResult == null) {
                    callback.onGetCandysError("Ocurrió un error obteniendo los tickets")
                } else {
                    // Atrapamos la excepcion si NO hay productos disponibles
                    try {
                        // The first property holds a JSON string; a missing property or non-JSON
                        // text throws and lands in the catch below.
                        val secondaryJson =soapResult!!.getPropertyAsString(0)
                        val result = Gson().fromJson(secondaryJson, GetCandysResult::class.java)
                        // Only Code 0 counts as success, so a reply with no Code key also succeeds
                        // because the field defaults to 0. For example, {"Code":3,"Message":""}
                        // falls to the generic no-products message because Message is empty.
                        if (result.Code == 0) {
                            callback.onGetCandys(result.Data)
                        } else {
                            if (result.Message.isNullOrEmpty()) {
                                callback.onGetCandysError("No se encontraron productos disponibles")
                            } else {
                                callback.onGetCandysError(result.Message)
                            }
                        }
                    } catch (e: Exception) {
                        // Every parse failure ends here. That includes Gson returning null for
                        // empty text, which makes result.Code throw.
                        callback.onGetCandysError("No se encontraron productos disponibles")
                    }
                }
            }
        }
    }

    /**
     * Runs on the executor thread. Every Throwable is logged and swallowed, so the caller only
     * ever sees a SoapObject or null.
     */
    private fun doWork(memberId: String?, cinemaId: String?, transId: String?): SoapObject? {
        var soapResult: SoapObject? = null
        try {
            // Espera si la sesion no está activa
            if (CoreApplication.getAppContext().isSessionActive() == false) {
                try {
                    CoreApplication.getAppContext().loadMemberData()
                    Thread.sleep(5000)
                } catch (e: InterruptedException) {
                }
            }
            // The single header is an AuthHeader element whose children are Username, Password,
            // Version and SessionToken, all in the service namespace.
            val headers = arrayOfNulls<Element>(1)
            val username = Element().createElement("http://services.ws-provider.example/VistaB2B/","AuthHeader")
            val usernameElement = Element().createElement("http://services.ws-provider.example/VistaB2B/","Username")
            usernameElement.addChild(Element.TEXT, CoreApplication.WS_USER)
            username.addChild(Element.ELEMENT,usernameElement)
            val passwordElement = Element().createElement("http://services.ws-provider.example/VistaB2B/","Password")
            passwordElement.addChild(Element.TEXT, CoreApplication.WS_PASS)
            username.addChild(Element.ELEMENT, passwordElement)
            val versionElement = Element().createElement("http://services.ws-provider.example/VistaB2B/","Version")
            versionElement.addChild(Element.TEXT, CoreApplication.WS_VERSION)
            username.addChild(Element.ELEMENT, versionElement)
            val preferences = CoreApplication.getAppContext().getSharedPreferences("cmkPrefs", Context.MODE_PRIVATE)
            // When no token is stored, an empty SessionToken element is still sent.
            var token = preferences.getString("sessionToken", "") ?: ""
            val sessionTokenElement = Element().createElement("http://services.ws-provider.example/VistaB2B/","SessionToken")
            sessionTokenElement.addChild(Element.TEXT, token)
            username.addChild(Element.ELEMENT, sessionTokenElement)
            headers[0] = username
            var request = SoapObject("http://services.ws-provider.example/VistaB2B/","GetCandys")
            request.addProperty("CinemaId", cinemaId)
            request.addProperty("TransIdTemp", transId)
            // SOAP 1.2 envelope. dotNet mode qualifies the parameters the way ASP.NET services
            // expect, and implicitTypes leaves out xsi:type attributes.
            val envelope = SoapSerializationEnvelope(SoapEnvelope.VER12)
            envelope.dotNet = true
            envelope.implicitTypes = true
            envelope.headerOut = headers
            envelope.setOutputSoapObject(request)
            // The factory receives the endpoint and 15000 as the timeout.
            val androidHttpTransport =
                soapFactory!!.create("https://api.ticketing.example/WSVistaB2B-v4/VistaB2B.asmx", 15000)
            androidHttpTransport.debug = false
            androidHttpTransport.call("http://services.ws-provider.example/VistaB2B/GetCandys", envelope)
            val bodyIn = envelope.bodyIn
            // A SoapFault body is not a SoapObject, so a fault leaves soapResult null.
            if (bodyIn is SoapObject) soapResult = bodyIn
        } catch (e: Throwable) {
            Log.e(TAG, "SOAP error", e)
        }
        return soapResult
    }

    /**
     * Gson target: the field names must match the JSON keys Code, Message and Data exactly, and
     * absent keys keep the defaults 0, null and null.
     */
    class GetCandysResult {
        var Code: Int = 0
        var Message: String? = null
        var Data: ArrayList<PriceCategory>? = null
    }
}
