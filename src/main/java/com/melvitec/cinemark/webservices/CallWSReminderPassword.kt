/*
 * Requests a password reminder through the ReminderPassword SOAP operation and reports the
 * service's message to a callback on the main thread. execute runs doWork on a single-thread
 * executor shared by all instances, then posts the result to the main looper. There the first body
 * property is parsed as JSON and Code 0 selects success. The auth header is built from user,
 * password and version only, and request failures, non-SoapObject bodies and parse errors all end
 * in onReminderError.
 */
package com.melvitec.cinemark.webservices

import android.os.Handler
import android.util.Log
import com.melvitec.cinemark.CoreApplication
import java.io.IOException
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import org.json.JSONObject
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.xmlpull.v1.XmlPullParserException

class CallWSReminderPassword(
    private val callback: OnReminderPassword,
    private val soapHeaderFactory: SoapHeaderFactory = DefaultSoapHeaderFactory(),
    private val soapTransportFactory: SoapTransportFactory = DefaultSoapTransportFactory()
) {
    private val TAG = "CALL_REMINDER_PASSWORD"

    interface OnReminderPassword {
        fun onReminderSuccess(message: String)
        fun onReminderError(error: String)
    }

    companion object {
        private val bg = Executors.newSingleThreadExecutor()
        private val main = Handler(android.os.Looper.getMainLooper())
    }

    /**
     * dataOptional is sent unchanged as the jsonDynamicFormReminderPassword property and is not
     * validated here.
     */
    fun execute(dataOptional: String?) {
        bg.execute {
            val result = runCatching { doWork(dataOptional) }
            val soapObject = result.getOrNull()

            main.post {
                try {
                    if (soapObject == null) {
                        callback.onReminderError("Error conectando al servidor")
                        return@post
                    }

                    val dataString = soapObject.getPropertyAsString(0)
                    val jsonObject = JSONObject(dataString)
                    val code = jsonObject.optInt("Code", -1)

                    if (code == 0) {
                        // optString yields an empty string when Message is absent, so success
                        // still fires for a reply without a message.
                        callback.onReminderSuccess(jsonObject.optString("Message"))
                    } else {
                        callback.onReminderError(jsonObject.optString("Message", "Error desconocido"))
                    }
                } catch (e: Throwable) {
                    Log.e(TAG, "Parse error", e)
                    // This also catches an exception thrown by onReminderSuccess, so the error
                    // callback can follow the success callback.
                    callback.onReminderError("Error procesando la respuesta")
                }
            }
        }
    }

    fun execute(vararg params: String) {
        // An empty argument list is accepted and sends null as the form data; arguments after the
        // first are ignored.
        execute(params.getOrNull(0))
    }

    fun executeOnExecutor(executor: Executor, vararg params: String) {
        execute(*params)
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun doWork(dataOptional: String?): SoapObject? {
        // Only the three service credentials are passed; unlike the order and payment calls, no
        // stored session token is read.
        val header = soapHeaderFactory.buildAuthHeader(
            CoreApplication.WS_USER,
            CoreApplication.WS_PASS,
            CoreApplication.WS_VERSION
        )

        val soapObject = SoapObject("http://services.soapvendor.example/NSVistaB2B/", "ReminderPassword")
        soapObject.addProperty("jsonDynamicFormReminderPassword", dataOptional)

        val soapEnvelope = SoapSerializationEnvelope(SoapEnvelope.VER12)
        soapEnvelope.dotNet = true
        soapEnvelope.implicitTypes = true
        soapEnvelope.headerOut = header
        soapEnvelope.setOutputSoapObject(soapObject)

        val androidHttpTransport = soapTransportFactory.create("https://api.ticketing.example/WSNSVistaB2B-v4/NSVistaB2B.asmx")
        androidHttpTransport.debug = false
        androidHttpTransport.call("http://services.soapvendor.example/NSVistaB2B/ReminderPassword", soapEnvelope)

        // A body of any other type yields null, which execute reports as a connection error.
        return soapEnvelope.bodyIn as? SoapObject
    }
}
