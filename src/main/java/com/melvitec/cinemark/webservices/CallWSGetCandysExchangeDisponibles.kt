/*
 * Requests the exchangeable candy catalog for a cinema over SOAP and delivers it to an
 * OnGetCatalogProducts callback on the main thread as a JSONArray plus the raw JSON. The
 * constructor fixes the cinema for the instance. execute queues doWork on a single-thread executor
 * that all instances share, and the companion Handler posts the outcome to the main looper. doWork
 * returns the response body or null. execute then rejects short or OK replies before parsing the
 * Data field.
 */
package com.melvitec.cinemark.webservices

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.melvitec.cinemark.CoreApplication
import org.json.JSONArray
import org.json.JSONObject
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.kxml2.kdom.Element

class CallWSGetCandysExchangeDisponibles(
    private val cinemaId: String?,
    private val memberId: String?,
    private val callback: OnGetCatalogProducts,
    private val soapFactory: SoapTransportFactory = DefaultSoapTransportFactory()
) {
    private val TAG = "CWS_EXCH"

    /**
     * onGetCatalog receives both the parsed Data array and the full response text, which still
     * holds any other top-level fields.
     */
    interface OnGetCatalogProducts {
        fun onGetCatalog(resultArr: JSONArray, jsonResult: String)
        fun onGetCatalogError(error: String?)
    }

    fun execute() {
        executor.execute {
            val soapResult = doWork()
            handler.post {
                if (soapResult == null) {
                    callback.onGetCatalogError("Ocurrió un error obteniendo los datos")
                } else {
                    try {
                        val secondaryJson =soapResult!!.getPropertyAsString(0)
                        // A reply equal to OK in any case, or shorter than 30 characters, counts
                        // as no data. For example, a 12-character JSON error object is rejected
                        // here without parsing.
                        if(secondaryJson.equals("OK", true)==true || secondaryJson.length<30){
                            callback.onGetCatalogError("Sin datos disponibles")
                        }else {
                            val jsonBase = JSONObject(secondaryJson)
                            // Data is read as a string and then parsed again. getString coerces a
                            // JSON array value to its text, so this works whether Data holds an
                            // array or a string containing one.
                            val dataStr = jsonBase.getString("Data")
                            val arrayJson = JSONArray(dataStr)
                            callback.onGetCatalog(arrayJson, secondaryJson)
                        }
                    } catch (e: Exception) {
                        // JSON exceptions, such as a missing Data key, pass their message to the
                        // caller, with a fixed fallback when the message is null.
                        callback.onGetCatalogError(e.message ?: "Error parseando respuesta")
                    }
                }
            }
        }
    }

    /**
     * Builds the same auth header as GetCandys but without the session check or wait. Every
     * Throwable is logged and swallowed, so a null return tells execute that the call failed.
     */
    private fun doWork(): SoapObject? {
        var soapResult: SoapObject? = null
        try {
            val headers = arrayOfNulls<Element>(1)
            val username = Element().createElement("http://services.ws-provider.example/VistaB2B/", "AuthHeader")
            val usernameElement = Element().createElement("http://services.ws-provider.example/VistaB2B/", "Username")
            usernameElement.addChild(Element.TEXT, CoreApplication.WS_USER)
            username.addChild(Element.ELEMENT, usernameElement)
            val passwordElement = Element().createElement("http://services.ws-provider.example/VistaB2B/", "Password")
            passwordElement.addChild(Element.TEXT, CoreApplication.WS_PASS)
            username.addChild(Element.ELEMENT,passwordElement)
            val versionElement = Element().createElement("http://services.ws-provider.example/VistaB2B/", "Version")
            versionElement.addChild(Element.TEXT, CoreApplication.WS_VERSION)
            username.addChild(Element.ELEMENT,versionElement)

            // Gives an empty string when no token is stored, which is then sent as an empty
            // SessionToken element.
            val sharedPreferences = CoreApplication.getAppContext().getSharedPreferences("cmkPrefs", Context.MODE_PRIVATE)
            val sessionToken = sharedPreferences.getString("sessionToken", "") ?: ""
            val sessionTokenElement = Element().createElement("http://services.ws-provider.example/VistaB2B/", "SessionToken")
            sessionTokenElement.addChild(Element.TEXT,sessionToken)
            username.addChild(Element.ELEMENT,sessionTokenElement)

            headers[0] = username

            val request = SoapObject("http://services.ws-provider.example/VistaB2B/", "GetCandysExchanges")
            request.addProperty("CinemaId", cinemaId)

            val envelope = SoapSerializationEnvelope(SoapEnvelope.VER12).apply {
                dotNet = true
                implicitTypes = true
                headerOut = headers
                setOutputSoapObject(request)
            }

            val androidHttpTransport = soapFactory.create("https://api.ticketing.example/WSVistaB2B-v4/VistaB2B.asmx", 15000)
            androidHttpTransport.call("http://services.ws-provider.example/VistaB2B/GetCandysExchanges", envelope)
            // as? yields null for a SoapFault or a missing body instead of throwing.
            soapResult = envelope.bodyIn as? SoapObject

        } catch (e: Throwable) {
            Log.e(TAG, "SOAP error", e)
        }
        return soapResult
    }

    /**
     * Companion members, so every instance shares one worker thread and one main-thread handler.
     */
    companion object {
        private val executor = java.util.concurrent.Executors.newSingleThreadExecutor()
        private val handler = Handler(Looper.getMainLooper())
    }
}
