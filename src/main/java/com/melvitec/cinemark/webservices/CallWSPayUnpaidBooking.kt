/*
 * Pays an unpaid booking through a PayUnpaidBooking SOAP call run as an AsyncTask and reports the
 * outcome to a listener. doInBackground reads positional string parameters, reloads member data
 * when no session is active, builds the auth header by hand from the service credentials and the
 * stored session token, and returns the response body or null. onPostExecute, which AsyncTask runs
 * on the main thread, parses the first body property as JSON. Code 0 maps Data to a Transaction; a
 * null result, any other code or a parse failure ends in onPayBookingError.
 */
package com.melvitec.cinemark.webservices

import android.content.Context
import android.os.AsyncTask
import android.util.Log
import com.google.gson.Gson
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.model.Transaction
import org.json.JSONObject
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.ksoap2.transport.HttpTransportSE
import org.kxml2.kdom.Element
import org.kxml2.kdom.Node

class CallWSPayUnpaidBooking(
    private val listener: OnPayBookingComplete
) : AsyncTask<String, String, SoapObject?>() {

    interface OnPayBookingComplete {
        fun onPayBookingSuccess(result: Transaction)
        fun onPayBookingError(error: String)
    }

    companion object {
        private const val TAG = "CALL_PAY_UNPAID_BOOKING"
    }

    override fun doInBackground(vararg params: String?): SoapObject? {
        // The first parameter is read but not sent to the service
        val firstParam = params[0]
        // Parameters are positional: index 1 is the order id, 2 the DNI validation string, 3 the
        // validation fields JSON and 4 the payment JSON; fewer than five arguments throws an index
        // exception on the background thread.
        val orderId = params[1]
        val dNIValidation = params[2]
        val jsonValidationFields = params[3]
        val jsonPayData = params[4]

        // When no session is active, loadMemberData is called and the thread then sleeps five
        // seconds before the session token is read below; an interrupt only shortens the wait and
        // the request still goes ahead.
        if (!CoreApplication.appContext.isSessionActive) {
            try {
                CoreApplication.appContext.loadMemberData()
                Thread.sleep(5000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }

        // AUTHORIZATION
        val header = arrayOf<Element>(Element().createElement("http://services.soapvendor.example/NSVistaB2B/", "AuthHeader"))

        // Each child is created in the service namespace and appended to the single AuthHeader
        // element in the order Username, Password, Version, SessionToken; the array wrapper exists
        // because headerOut takes an Element array.
        val usernameEl1 = Element().createElement("http://services.soapvendor.example/NSVistaB2B/", "Username")
        usernameEl1.addChild(Node.TEXT, CoreApplication.WS_USER)
        header[0].addChild(Node.ELEMENT, usernameEl1)

        val passwordEl1 = Element().createElement("http://services.soapvendor.example/NSVistaB2B/", "Password")
        passwordEl1.addChild(Node.TEXT, CoreApplication.WS_PASS)
        header[0].addChild(Node.ELEMENT, passwordEl1)

        val versionEl = Element().createElement("http://services.soapvendor.example/NSVistaB2B/", "Version")
        versionEl.addChild(Node.TEXT, CoreApplication.WS_VERSION)
        header[0].addChild(Node.ELEMENT, versionEl)

        val pref = CoreApplication.appContext.getSharedPreferences("cmkPrefs", Context.MODE_PRIVATE)
        // The token is read after the possible member-data reload above, falling back to the
        // default when none is stored.
        val sessionToken = pref.getString("sessionToken", "") ?: ""

        val sessionTokenEl = Element().createElement("http://services.soapvendor.example/NSVistaB2B/", "SessionToken")
        sessionTokenEl.addChild(Node.TEXT, sessionToken)
        header[0].addChild(Node.ELEMENT, sessionTokenEl)

        // BODY
        val soapObject = SoapObject("http://services.soapvendor.example/NSVistaB2B/", "PayUnpaidBooking")
        // The four order and validation strings are passed through unchanged; nothing here checks
        // their format.
        soapObject.addProperty("OrderId", orderId)
        soapObject.addProperty("strDNIValidation", dNIValidation)
        soapObject.addProperty("jsonValidationFields", jsonValidationFields)
        soapObject.addProperty("jsonPayData", jsonPayData)

        val soapEnvelope = SoapSerializationEnvelope(SoapEnvelope.VER12)
        soapEnvelope.dotNet = true
        soapEnvelope.implicitTypes = true
        soapEnvelope.headerOut = header
        soapEnvelope.setOutputSoapObject(soapObject)

        val androidHttpTransport = HttpTransportSE("https://api.ticketing.example/WSNSVistaB2B-v4/NSVistaB2B.asmx")
        androidHttpTransport.debug = false
        var resSoapResponseObject: SoapObject? = null

        try {
            // An exception from the call or from the cast of bodyIn is printed and swallowed,
            // leaving null, which onPostExecute reports as the generic order error.
            androidHttpTransport.call("http://services.soapvendor.example/NSVistaB2B/PayUnpaidBooking", soapEnvelope)
            resSoapResponseObject = soapEnvelope.bodyIn as SoapObject
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return resSoapResponseObject
    }

    override fun onPostExecute(result: SoapObject?) {
        try {
            if (result != null) {
                Log.i(TAG, result.toString())
                val dataString = result.getPropertyAsString(0)
                val myJson = JSONObject(dataString)
                // A missing Code becomes -1, which, like every nonzero code, sends Message or the
                // generic fallback to the listener.
                val code = myJson.optInt("Code", -1)
                if (code == 0) {
                    val data = myJson.optJSONObject("Data")
                    val transaction = Gson().fromJson(data.toString(), Transaction::class.java)
                    listener.onPayBookingSuccess(transaction)
                } else {
                    listener.onPayBookingError(myJson.optString("Message", "Error desconocido"))
                }
            } else {
                listener.onPayBookingError("Error procesando el pedido, por favor verifique los datos ingresados y asegúrese de tener conexión de datos.")
            }
        } catch (e: Exception) {
            // This also catches an exception thrown by onPayBookingSuccess, so the error callback
            // can follow a success callback.
            e.printStackTrace()
            listener.onPayBookingError("Error procesando el pedido, por favor verifique los datos ingresados y asegúrese de tener conexión de datos.")
        }
    }
}
