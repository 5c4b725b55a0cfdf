/*
 * Runs a SOAP call on a background thread that links a social-network user id and access token to
 * an account identified by email and password, then reports the service's JSON verdict to a
 * callback on the UI thread. doInBackground builds an auth header from app-wide credentials, puts
 * the five positional string params into the request body, and returns the response body, or null
 * on any failure. onPostExecute reads the first response property as JSON and calls onSuccess when
 * Code is 0 and onError in every other case.
 */
package com.melvitec.cinemark.webservices;

import android.os.AsyncTask;
import android.util.Log;

import com.melvitec.cinemark.CoreApplication;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * The result type carries the response body from doInBackground to onPostExecute; the progress
 * type is never published here.
 */
public class CallWSAssociateFacebookAccount extends AsyncTask<String, String, SoapObject> {


    private OnAssociateFacebookAc callback;

    private final String TAG = "CALL_ASSOC";

    public CallWSAssociateFacebookAccount(OnAssociateFacebookAc callback) {
        this.callback = callback;
    }

    @Override
    protected SoapObject doInBackground(String... params) {
        // Params are positional: 0 email, 1 password, 2 user id, 3 email to associate, 4 access
        // token; fewer than five throws ArrayIndexOutOfBoundsException on the worker thread.
        String emailAddress = params[0];
        String password = params[1];
        String fbkUserId = params[2];
        String strEmail = params[3];
        String fbkUserAccessToken = params[4];
        Log.i(TAG, params.toString());

        // ksoap2 writes headerOut into the SOAP Header, so this single AuthHeader element carries
        // Username, Password and Version children in the service namespace.
        Element[] header = new Element[1];
        header[0] = new Element().createElement("http://services.nextsolution.net/NSVistaB2B/", "AuthHeader");
        Element user = new Element().createElement("http://services.nextsolution.net/NSVistaB2B/", "Username");
        user.addChild(Node.TEXT, CoreApplication.WS_USER);
        header[0].addChild(Node.ELEMENT, user);
        Element pass = new Element().createElement("http://services.nextsolution.net/NSVistaB2B/", "Password");
        pass.addChild(Node.TEXT, CoreApplication.WS_PASS);
        header[0].addChild(Node.ELEMENT, pass);
        Element version = new Element().createElement("http://services.nextsolution.net/NSVistaB2B/", "Version");
        version.addChild(Node.TEXT, "3.8.32");
        header[0].addChild(Node.ELEMENT, version);

        final String NAMESPACE = "http://services.nextsolution.net/NSVistaB2B/";
        final String METHOD_NAME = "AssociateFacebookAccount";

        SoapObject methodBody = new SoapObject(NAMESPACE, METHOD_NAME);
        methodBody.addProperty("emailAddress", emailAddress);
        methodBody.addProperty("password", password);
        methodBody.addProperty("fbkUserId", fbkUserId);
        methodBody.addProperty("emailToAssociate", strEmail);
        methodBody.addProperty("fbkUserAccessToken", fbkUserAccessToken);
        // The body holds the password and access token, so only its name is logged
        Log.e("ASSOCIATEFACEBOOKAC", "methodBody " + methodBody.getName());
        // dotNet qualifies body parameters with the namespace, as ASMX services expect, and
        // implicitTypes omits xsi:type attributes.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.headerOut = header;
        envelope.setOutputSoapObject(methodBody);
        HttpTransportSE transporte = new HttpTransportSE("https://api.tickets.example/WSNSVistaB2B-v4/NSVistaB2B.asmx");
        transporte.debug = false;
        SoapObject result = null;
        try {
            // The SOAPAction is namespace plus method name, ending in "/AssociateFacebookAccount".
            transporte.call(NAMESPACE + METHOD_NAME, envelope);
            result = (SoapObject) envelope.bodyIn;
            Log.e("ASSOCIATEFACEBOOKAC", "result " + result.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            result = null;
        }

        return result;
    }

    @Override
    protected void onPostExecute(SoapObject soapObject) {
        try {
            if (soapObject != null) {
                Log.i(TAG, soapObject.toString());
                // The first body property is expected to be a JSON string with Code and Message
                // keys.
                String resultado = soapObject.getPropertyAsString(0);
                Log.e("ASSOCIATEFACEBOOKAC", "onPostExecute");
                JSONObject jsonObject = new JSONObject(resultado);
                // A missing or non-numeric Code becomes -1 and takes the error branch.
                int code = jsonObject.optInt("Code", -1);

                if (code == 0) {
                    String response = jsonObject.optString("Message");

                    this.callback.onSuccess(response);

                } else {
                    String exception = jsonObject.optString("Message");
                    // A missing Message arrives as an empty string and is passed to onError
                    // unchanged.
                    if (exception.equals("")) {
                        this.callback.onError(exception);
                    } else {
                        callback.onError(exception);
                    }

                }

            } else {
                this.callback.onError("Error conectando al servidor");
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onError("Error conectando al servidor");
        }

    }

    /**
     * onSuccess receives the Message text of a Code 0 response.
     */
    public interface OnAssociateFacebookAc {

        public void onSuccess(String memberInfo);

        public void onError(String msg);
    }
}
