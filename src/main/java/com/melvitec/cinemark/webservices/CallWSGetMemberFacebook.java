/*
 * Looks up a member by social-network id through the same SOAP service on a background thread. The
 * listener then gets either the decoded member, an expiry date and the raw member JSON, or an
 * error text. doInBackground builds the auth header and a GetMember body and returns the response
 * body, or null on failure. onPostExecute reads the first property as JSON, maps Data to Member
 * with Gson and parses Message as the expiry date. Exceptions raised inside onPostExecute are only
 * printed, so in that case the listener gets no call.
 */
package com.melvitec.cinemark.webservices;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.melvitec.cinemark.CoreApplication;
import com.melvitec.cinemark.model.Member;
import com.melvitec.cinemark.utils.CinemaUtils;

import java.util.Date;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class CallWSGetMemberFacebook extends AsyncTask<String, String, SoapObject> {


    private OnGetMemberResult listener;

    private final String TAG = "CWS_LOGIN";

    public CallWSGetMemberFacebook(OnGetMemberResult listener) {
        this.listener = listener;
    }

    @Override
    protected SoapObject doInBackground(String... params) {
        // Only params[0] is read; an empty params array throws on the worker thread.
        String facebookId = params[0];

        // The header matches the association call: Username and Password from the application's
        // credentials, plus a Version child.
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
        final String METHOD_NAME = "GetMember";

        SoapObject methodBody = new SoapObject(NAMESPACE, METHOD_NAME);
        // The request carries one property, strFacebookId.
        methodBody.addProperty("strFacebookId", facebookId);
        Log.e("getmemberFbk", "" + methodBody.toString());

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.headerOut = header;
        envelope.setOutputSoapObject(methodBody);
        HttpTransportSE transporte = new HttpTransportSE("https://api.tickets.example/WSNSVistaB2B-v4/NSVistaB2B.asmx");
        SoapObject result = null;
        try {
            // The SOAPAction is namespace plus "GetMember".
            transporte.call(NAMESPACE + METHOD_NAME, envelope);
            result = (SoapObject) envelope.bodyIn;
            Log.e("result", "" + result.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            // A null result makes onPostExecute report "Imposible conectar al servidor".
            result = null;
        }

        return result;
    }

    @Override
    protected void onPostExecute(SoapObject soapObject) {
        try {
            if (soapObject != null) {
                Log.i(TAG, soapObject.toString());
                String resultado = soapObject.getPropertyAsString(0);
                JSONObject jsonObject = new JSONObject(resultado);
                // A missing or non-numeric Code defaults to -1, which takes the error branch.
                int code = jsonObject.optInt("Code", -1);

                if (code == 0) {

                    // If Data is absent, the error listener is called with a generic text.
                    JSONObject dataJSON = jsonObject.optJSONObject("Data");
                    if (dataJSON == null) {
                        this.listener.onGetMemberError("Error desconocido");
                        return;
                    }
                    // Gson fills Member fields from Data keys that match by name; keys with no
                    // matching field are ignored.
                    Member member = new Gson().fromJson(dataJSON.toString(), Member.class);
                    //verificar fecha vencimiento
                    Date vencimiento = null;
                    try {
                        // On success, Message holds the expiry timestamp; when the key is absent,
                        // the fixed default string is parsed instead.
                        String strMessage = jsonObject.optString("Message", "2019-08-04T15:38:16");
                        vencimiento = CinemaUtils.parseDate(CinemaUtils.DATE_FORMAT_LONG, strMessage);
                    } catch (Exception ex) {
                        // If parsing throws, the expiry falls back to the current time.
                        vencimiento = new Date();
                    }

                    // The listener gets the Member and also Data's JSON text.
                    this.listener.onGetMemberSuccess(member, vencimiento, dataJSON.toString());

                } else {
                    // Any non-zero Code sends Message, or "Error desconocido" when that key is
                    // absent.
                    this.listener.onGetMemberError(jsonObject.optString("Message", "Error desconocido"));
                }

            } else {
                this.listener.onGetMemberError("Imposible conectar al servidor");
            }
        } catch (Exception e) {
            // Invalid JSON, and exceptions thrown by either listener method, end here without
            // notifying the listener.
            e.printStackTrace();
        }

    }

    public interface OnGetMemberResult {

        public void onGetMemberSuccess(Member member, Date vencimiento, String memberJsonData);

        public void onGetMemberError(String msg);
    }


}
