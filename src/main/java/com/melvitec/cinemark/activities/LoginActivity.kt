/*
 * Signs a member in with a username and password, and loads notifications before closing the
 * screen with RESULT_OK. A successful CallWSGetMember stores the member in CoreApplication,
 * subscribes by loyalty points, logs an analytics event and can save the credentials. It then
 * starts CallWSGetNotifications, whose success callback stores the parsed notifications, updates
 * the session expiry, sets the result and calls logRegToken. logRegToken reads the Firebase
 * messaging token and subscribes the device to a push topic chosen by the member type. The screen
 * also opens password restore and registration, and toggles password visibility.
 */
package com.melvitec.cinemark.activities

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.R
import com.melvitec.cinemark.analytics.AnalyticsScreen
import com.melvitec.cinemark.databinding.ActivityLoginBinding
import com.melvitec.cinemark.model.Member
import com.melvitec.cinemark.model.Notification
import com.melvitec.cinemark.singleton.SuscripcionFirebase
import com.melvitec.cinemark.webservices.CallWSGetMember
import com.melvitec.cinemark.webservices.CallWSGetNotifications
import org.json.JSONArray
import org.json.JSONException
import java.util.Date

class LoginActivity : BaseActivity() {

    /**
     * Request code for the RegisterActivity launch; onActivityResult only forwards to super, so
     * the returned result is not handled here.
     */
    private val REQUEST_REGISTER = 900

    private var binding: ActivityLoginBinding? = null
    private var customViewSubActionBar: View? = null

    private var fbkUserIdStr: String? = null
    private var fbkUserMailStr: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        // Tapping the end drawable toggles password visibility
        binding!!.editPassword.setOnTouchListener(object : View.OnTouchListener {
            // Only an ACTION_UP inside the icon area is consumed by returning true; every other
            // event returns false, so the EditText keeps its normal touch handling.
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP) {
                    // Index 2 of compoundDrawables is the right-hand drawable; if none is set, the
                    // tap is ignored.
                    binding!!.editPassword.compoundDrawables[2]?.let { endDrawable ->
                        val drawableWidth = endDrawable.bounds.width()
                        // The hit area reaches 50 pixels left of the icon: with right = 1000 and
                        // an icon 60 wide, a tap with rawX of 890 or more toggles.
                        if (event.rawX >= (binding!!.editPassword.right - drawableWidth - 50)) {
                            // Switches between inputType 129, shown with ic_eye_open, and
                            // TYPE_CLASS_TEXT, shown with ic_eye_closed; any value other than 129
                            // is switched to 129.
                            if (binding!!.editPassword.inputType == 129) {
                                binding!!.editPassword.inputType = InputType.TYPE_CLASS_TEXT
                                binding!!.editPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_eye_closed, 0)
                            } else {
                                binding!!.editPassword.inputType = 129
                                binding!!.editPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_eye_open, 0)
                            }
                            // Keeps the cursor at the end of the text after the input type
                            // changes.
                            binding!!.editPassword.setSelection(binding!!.editPassword.text.length)
                            return true
                        }
                    }
                }
                return false
            }
        } )


        customViewSubActionBar = showSubActionBar(true)

        // Find Button
        val button = findViewById<AppCompatButton>(R.id.button_reminder)

        // Set Click Listener
        button.setOnClickListener {
            val intent = Intent(this@LoginActivity, RestoreActivity::class.java)
            startActivity(intent)
        }
        findViewById<AppCompatButton>(R.id.register_button).setOnClickListener {
            startActivityForResult(Intent(this@LoginActivity, RegisterActivity::class.java ), REQUEST_REGISTER)
        }
        findViewById<AppCompatButton>(R.id.button_login).setOnClickListener {
            val username = binding!!.editUsername.text.toString()
            val password = binding!!.editPassword.text.toString()
            // An empty username or password does nothing: no message is shown and no request is
            // made.
            if (username != "" && password != "") {
                login(username, password, "")
            }
        }
    }

    /**
     * Each path starts by showing the progress; both error callbacks hide it, and the success path
     * hides it only after the notifications are handled.
     */
    private fun login(userName: String, pass: String, fbId: String) {
        showProgress("Autenticando")

        // Captured so the member callback can save the same username, password and fbId when
        // remember is checked.
        val loginData = arrayOf(userName, pass, fbId)

        // execute receives only the username and password; fbId reaches nothing but the saved
        // member data.
        CallWSGetMember(object : CallWSGetMember.OnGetMemberResult {
            override fun onGetMemberSuccess(member: Member, expiraSession: Date, json: String) {

                Log.i("MEMBER", member.toString())

                // The member is stored before notifications are fetched, so it stays set even when
                // the notifications call fails and the screen stays open.
                CoreApplication.appContext.member = member
                // A member without loyalty data counts as 0 points.
                SuscripcionFirebase.suscribirUsuario(member.getLoyaltyData()?.points ?: 0)

                val params = Bundle()

                // Records a login analytics event tagged with SCREEN_NAME and this class name.
                analyticsTracker.logEvent("login") {
                    putString("method", "true")
                    putString("screen_name", SCREEN_NAME)
                    putString("screen_class", "LoginActivity")
                }

                // Saves the raw member JSON together with the typed credentials only when the
                // remember box is checked.
                if (binding!!.loginRemember.isChecked) {
                    CoreApplication.appContext.saveMemberData(json, loginData[0], loginData[1], loginData[2])
                }

                // Session expiry, RESULT_OK and finish happen only once notifications load.
                // onGetNotificationError closes the progress and leaves this screen open.
                val call = CallWSGetNotifications(object : CallWSGetNotifications.OnGetNotications {
                    override fun onGetNotification(resultArr: JSONArray, jsonResult: String) {

                        if(resultArr.length()!=0) {Log.i("onGetNotificationT", resultArr.toString()) }
                        else {Log.i("onGetNotificationF", resultArr.toString()) }

                        try {
                            resultArr.let { notificationsJson ->
                                val resultNotification = ArrayList<Notification>()
                                for (i in 0 until notificationsJson.length()) {
                                    // getJSONObject and getString throw JSONException for a
                                    // missing index or key; the catch below rethrows it unchecked,
                                    // so none of the closing steps after the loop run.
                                    val notificationJson = notificationsJson.getJSONObject(i)

                                    val notification = Notification().apply {
                                        strTitle = notificationJson.getString("strTitle")
                                        strMessage = notificationJson.getString("strMessage")
                                        // htmlMessage reads the same strMessage key as strMessage.
                                        htmlMessage = notificationJson.getString("strMessage")
                                    }
                                    resultNotification.add(notification)

                                    // Called on every pass with the whole list built so far: three
                                    // entries give three calls, with one, two and three items.
                                    CoreApplication.appContext.setNotificationAdd(resultNotification)
                                }
                            }
                        } catch (e: JSONException) {
                            throw RuntimeException(e)
                        }
                        // An empty array skips the loop and comes straight here, so the login
                        // still completes with no notifications.
                        CoreApplication.appContext.updateMemberSessionExpire(expiraSession)
                        setResult(RESULT_OK)
                        // logRegToken only starts the token request and its callbacks run later,
                        // so finish() does not wait for the topic subscription.
                        logRegToken()
                        finish()
                        hideProgress()
                    }

                    override fun onGetNotificationError(error: String?) {
                        Log.e("CWS_GET_NOTIFICATIONS", "ERROR")
                        hideProgress()
                    }
                })
                call.execute()
            }
            // Shows the service's error text in a dialog; the screen stays open for another try.
            override fun onGetMemberError(error: String?) {
                hideProgress()
                showDialog(error, "Autenticación")
            }
        }).execute(userName, pass)
    }

    /**
     * Requests the Firebase messaging token. On success, with a stored member, it calls
     * unsuscribeFirebaseNotificationPush and then subscribes by member type: BÁSICO to Basico,
     * CINE FAN BLACK to CINE_FAN_BLACK, CINE FAN + to CINE_FAN_PLUS, CINE FAN to CINExFAN.
     */
    internal fun logRegToken() {

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(object : OnCompleteListener<String?> {
            override fun onComplete(task: Task<String?>) {
                // A failed token request stops here, so no topics are changed.
                if (!task.isSuccessful) { return }

                Log.e("TOKENN", task.result!!)
                val member = CoreApplication.appContext.member

                // With no stored member, nothing is unsubscribed or subscribed.
                if (member != null) {
                    val typeS = member.getTypeSocio()
                    // Any exception thrown while unsubscribing or subscribing is caught and
                    // dropped, so no error reaches the user.
                    try {
                        unsuscribeFirebaseNotificationPush()

                        // These are exact string matches, so a type spelled or cased differently
                        // gets no topic; the four values differ, so at most one branch runs.
                        if (typeS == "BÁSICO") {

                            // The outcome of each subscription is only logged; a failure is not
                            // retried.
                            FirebaseMessaging.getInstance().subscribeToTopic("Basico")
                                .addOnCompleteListener(object : OnCompleteListener<Void?> {
                                    override fun onComplete(task: Task<Void?>) {
                                        var msg = "Subscribed to topic 'free'";
                                        if (task.isSuccessful()) {
                                            Log.d("FirebaseMessaging--", msg);
                                        } else {
                                            Log.e("FirebaseMessaging**", "Failed to subscribe to topic 'free'", task.getException());
                                        }
                                    }
                                });
                        }

                        if (typeS == "CINE FAN BLACK") {

                            FirebaseMessaging.getInstance().subscribeToTopic("CINE_FAN_BLACK")
                                .addOnCompleteListener(object : OnCompleteListener<Void?> {
                                    override fun onComplete(task: Task<Void?>) {
                                        var msg = "Subscribed to topic 'free'";
                                        if (task.isSuccessful()) {
                                            Log.d("FirebaseMessaging--", msg);
                                        } else {
                                            Log.e("FirebaseMessaging**", "Failed to subscribe to topic 'free'", task.getException());
                                        }
                                    }
                                });
                        }
                        if (typeS == "CINE FAN +") {

                            FirebaseMessaging.getInstance().subscribeToTopic("CINE_FAN_PLUS")
                                .addOnCompleteListener(object : OnCompleteListener<Void?> {
                                    override fun onComplete(task: Task<Void?>) {
                                        var msg = "Subscribed to topic 'free'";
                                        if (task.isSuccessful()) {
                                            Log.d("FirebaseMessaging--", msg);
                                        } else {
                                            Log.e("FirebaseMessaging**", "Failed to subscribe to topic 'free'", task.getException());
                                        }
                                    }
                                });
                        }
                        if (typeS == "CINE FAN") {

                            FirebaseMessaging.getInstance().subscribeToTopic("CINExFAN")
                                .addOnCompleteListener(object : OnCompleteListener<Void?> {
                                    override fun onComplete(task: Task<Void?>) {
                                        var msg = "Subscribed to topic 'free'";
                                        if (task.isSuccessful()) {
                                            Log.d("FirebaseMessaging--", msg);
                                        } else {
                                            Log.e("FirebaseMessaging**", "Failed to subscribe to topic 'free'", task.getException());
                                        }
                                    }
                                });
                        }
                    } catch (e: Exception) {
                    }

                }
            }
        });
    }

    /**
     * Only forwards to super; results from RegisterActivity, launched with REQUEST_REGISTER,
     * trigger no action here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Any menu item, including the up arrow, closes the screen without setting a result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return true
    }

    override fun analyticsScreen(): AnalyticsScreen {
        return AnalyticsScreen("Login", "Login")
    }

    companion object {
        /**
         * Sent as screen_name in the login analytics event.
         */
        private const val SCREEN_NAME = "LoginScreen"
    }
}
