/*
 * Shows the signed-in member's profile: it reloads member data from the application object, closes
 * itself if there is none, then fills the personal fields and a loyalty summary whose layout
 * depends on loyaltyLevel. Loyalty messages are sorted once by type into lists that the level
 * branches and the points block read later, so that sorting must run before them. The notification
 * list comes from the application object, and its size is saved per user email so that the next
 * visit can tell whether new items arrived. Buttons sign out (dropping topics, stored
 * notifications and the messaging token), open history screens, or call
 * CallWSInitiateSuscribeProcess and start a subscription screen with the returned TransIdTemp.
 */
package com.melvitec.cinemark.activities

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.messaging.FirebaseMessaging
import com.jalvafen.api.JalvafenSDK
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.MainActivity
import com.melvitec.cinemark.R
import com.melvitec.cinemark.adapters.MemberMessageAdapter
import com.melvitec.cinemark.adapters.NotificationsAdapter
import com.melvitec.cinemark.databinding.ActivityProfileBinding
import com.melvitec.cinemark.model.Member
import com.melvitec.cinemark.model.MemberMessage
import com.melvitec.cinemark.sqlite.NotificationDatabaseHelper
import com.melvitec.cinemark.utils.CinemaUtils
import com.melvitec.cinemark.webservices.CallWSInitiateSuscribeProcess
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

class ProfileActivity : BaseActivity() {
    /**
     * Takes the session id from a successful subscribe response only when that response requires
     * Jalvafen; otherwise it stays empty, and onSaveInstanceState writes whatever it holds.
     */
    var deviceSessionID: String = ""
    // Declare a constant for the onSaveInstaceState Key
    val KEY_UUID = "UUID"
    // Binding object instance with access to the views in the Profile Activity
    private lateinit var binding: ActivityProfileBinding
    /**
     * Steps run in a fixed order: the binding is inflated before any view is touched, member data
     * is loaded before the null check, and the message lists are filled before the level branches
     * and the points block read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        binding.buttonBack.setOnClickListener { onBackPressed() }
        // loadMemberData runs before member is read so that the check below sees freshly loaded
        // data; if member is still null the activity finishes and returns before any view or
        // listener is set up.
        CoreApplication.getAppContext().loadMemberData()
        val member: Member? = CoreApplication.getAppContext().member
        if (member == null) {
            finish()
            return
        }
        var date: Date? = null
        // The birth date is parsed with DATE_FORMAT_LONG and reformatted with DATE_FORMAT_CAL for
        // display; whatever parseDate returns for unexpected text is passed straight to
        // formatDate.
        date = CinemaUtils.parseDate(CinemaUtils.DATE_FORMAT_LONG, member.dateOfBirth.toString())
        val birthday = CinemaUtils.formatDate(CinemaUtils.DATE_FORMAT_CAL, date)

        //region CINEFAN
        val mmTotalPoints: MutableList<MemberMessage?> = ArrayList()
        // Each list below collects the messages of one type in server order, so index 0 in later
        // code means the first message of that type, not the first message overall.
        val mmTotalAdmits: MutableList<MemberMessage?> = ArrayList()
        val mmTotalCombos: MutableList<MemberMessage?> = ArrayList()
        val mmAdmits: ArrayList<MemberMessage> = ArrayList()
        val mmLegals: MutableList<MemberMessage?> = ArrayList()
        // Messages are routed by exact type string and any other type is dropped. If loyaltyData
        // or its message list is null, the !! throws, the catch prints the trace, and every list
        // stays empty, which later branches treat as "no data".
        try {
            val loyaltyData = member.loyaltyData
            for (memberMessage in loyaltyData?.memberMessage!!) {
                if (memberMessage?.type == "CFTotalPoints") {
                    mmTotalPoints.add(memberMessage)
                } else if (memberMessage?.type == "CFTotalAdmits") {
                    mmTotalAdmits.add(memberMessage)
                } else if (memberMessage?.type == "CFTotalCombos") {
                    mmTotalCombos.add(memberMessage)
                } else if (memberMessage?.type == "CFAdmits") {
                    mmAdmits.add(memberMessage)
                } else if (memberMessage?.type == "Legal") {
                    mmLegals.add(memberMessage)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Only CFAdmits messages feed this vertical ticket list; it is set up the same way for
        // every loyalty level.
        val adapterEntrada = MemberMessageAdapter(this, mmAdmits)
        val layoutManagerEntradas = LinearLayoutManager(this)
        layoutManagerEntradas.setOrientation(LinearLayoutManager.VERTICAL)
        binding.profileDetalleEntrada.setLayoutManager(layoutManagerEntradas)
        binding.profileDetalleEntrada.setAdapter(adapterEntrada)

        // The notifications block follows the flag as it stood before this visit; the flag is
        // recomputed a few lines below, so a change shows only on the next opening.
        if(CoreApplication.notifications) {
            binding.linearLayoutNotifications.setVisibility(View.VISIBLE)
        } else {
            binding.linearLayoutNotifications.setVisibility(View.GONE)
        }

        // The adapter wraps the application's notification list directly, so its item count is the
        // current size of that list.
        val adapterNotificaciones = NotificationsAdapter(CoreApplication.getAppContext().getNotificationAdd())
        val layoutManagerNotificaciones = LinearLayoutManager(this)

        // This reads the same member property that was null-checked above, so the !! only fails if
        // the member is cleared in between.
        val user = CoreApplication.getAppContext().member!!
        val userEmail = user.email
        // The stored count is read first and then overwritten, so the flag is true only when the
        // list grew since the last visit by this email. Example: stored 3, now 5, so the flag
        // becomes true and 5 is saved; opening again with 5 gives false.
        val itemCount = adapterNotificaciones.getItemCount()
        val notifPreviaUser = CoreApplication.getAppContext().getNotifPrevInPrefUser(userEmail.toString())
        CoreApplication.getAppContext().setNotifPrevInPrefUser(itemCount, userEmail.toString())
        CoreApplication.notifications = (itemCount > notifPreviaUser)

        println("Prefile: notificaciones")
        // This prints the value just saved, so it always matches itemCount.
        println(CoreApplication.getAppContext().getNotifPrevInPrefUser(userEmail.toString()))
        println(itemCount)

        layoutManagerNotificaciones.setOrientation(LinearLayoutManager.VERTICAL)

        binding.recyclerNotifications.setLayoutManager(layoutManagerNotificaciones)
        binding.recyclerNotifications.setAdapter(adapterNotificaciones)


        //endregion CINEFAN
        binding.profileName.setText(member.firstName)
        binding.profileSurname.setText(member.lastName)
        binding.profileBirthday.setText(birthday)
        binding.profileTel.setText(member.mobilePhone)
        binding.profileAddr.setText(member.postalAddress)
        binding.profileCity.setText(member.postalAddress2)
        binding.profileProvince.setText(member.postalAddress3)
        binding.profileZip.setText(member.postalCode)
        binding.profileEmail.setText(member.email)
        binding.profileDni.setText(member.nationalId)

        // typeSocio is shown first; the level-below-2 branch replaces it with "Básico", while the
        // other levels keep it.
        binding.profileMemberType.setText(member.typeSocio) //Nivel de socio

        // Four branches by loyaltyLevel: below 2, exactly 2, 3 and 4. A level above 4 matches none
        // of them, so the layout's default buttons and rows stay as inflated.
        if (member.loyaltyLevel < 2 ) { //no es miembro
            binding.profileMemberType.setText("Básico")
            binding.actionDescipcion.setVisibility(View.GONE) //imagen descripcion de socio
            binding.buttonLoyaltyHistory.setVisibility(View.GONE) //Boton historial de puntos
            // Non-members keep all three upgrade buttons visible, each given its own label, text
            // color and background.
            binding.buttonCambiarCineFanBlack.setText("HACETE CINE FAN BLACK")
            binding.buttonCambiarCineFanBlack.setTextColor(resources.getColor(R.color.blac_mi_cuenta))
            binding.buttonCambiarCineFanBlack.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_background_white))
            binding.buttonCambiarCineFanMas.setText("HACETE CINE FAN +")
            binding.buttonCambiarCineFanMas.setTextColor(resources.getColor(R.color.white_letra))
            binding.buttonCambiarCineFanMas.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_background_yellow))
            binding.buttonCambiarCineFan.setText("HACETE CINE FAN")
            binding.buttonCambiarCineFan.setTextColor(resources.getColor(R.color.white_letra))
            binding.buttonCambiarCineFan.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_background_red))
        } else if (member.loyaltyLevel == 2) { //es miembro
            // Level 2 colors the description red and then decides which of the membership and
            // ticket rows to show from the loyalty messages.
            binding.actionDescipcion.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_background_red))

            try {
                val loyaltyData = member.loyaltyData
                // When loyaltyData exists but has no messages, both rows are hidden. A null
                // loyaltyData or null list goes to the else branch, where the safe calls give a
                // null type; the expiry parse then fails and the inner catch logs it.
                if (loyaltyData != null && loyaltyData.memberMessage?.isEmpty() == true) {
                    binding.iconMembresia.setVisibility(View.GONE)
                    binding.iconEntrada.setVisibility(View.GONE)
                    binding.profileMembresia.setVisibility(View.GONE)
                } else {
                    val type = member.loyaltyData?.memberMessage?.get(0)?.type

                    // Only the first message's type decides. If it is not "Legal", the expiry text
                    // replaces the membership row and the ticket icon is hidden; if it is "Legal",
                    // the ticket count picks which row to hide.
                    if (type != "Legal") {
                        try {
                            val expirationDate = member.loyaltyData?.expireDate
                            //region Expire Date
                            val inputFormat = SimpleDateFormat("yyyy-MM-dd")
                            val date = inputFormat.parse(expirationDate)
                            val outputFormat = SimpleDateFormat("dd/MM/yyyy")
                            val text =
                                "Tu membresía y puntos vencen el " + outputFormat.format(date) + " \n Mantenelos comprando las Entradas CINE FAN"
                            //endregion Expire Date
                            binding.profileMembresia.setText(text)
                            val drawable =
                                getDrawable(R.drawable.img_info_socio_cf_notification_white)
                            binding.iconMembresia.setImageDrawable(drawable)
                            binding.iconEntrada.setVisibility(View.GONE)
                        } catch (e: Exception) {
                            System.err.println("Error al parsear la fecha: " + e.message)
                        }
                    } else {
                        // This is an exact match on the server text. If there is no CFTotalAdmits
                        // message, the tickets row is hidden as for zero tickets.
                        if (mmTotalAdmits.isEmpty() || mmTotalAdmits[0]!!.textValue == "0 entradas disponibles") {
                            binding.profileEntradas.setVisibility(View.GONE)
                            binding.iconEntrada.setVisibility(View.GONE)
                        } else {
                            // With tickets available, the tickets row stays and the membership row
                            // and icon are hidden instead.
                            binding.iconMembresia.setVisibility(View.GONE)
                            binding.profileMembresia.setVisibility(View.GONE)
                        }
                    }

                }


                // These button changes come after the message checks in the same try, so an
                // exception thrown earlier skips them and the layout's default buttons remain.
                binding.buttonCambiarCineFan.setVisibility(View.GONE)
                binding.buttonCambiarCineFanBlack.setText("HACETE CINE FAN BLACK")
                binding.buttonCambiarCineFanBlack.setTextColor(resources.getColor(R.color.blac_mi_cuenta))
                binding.buttonCambiarCineFanBlack.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_background_white))
                binding.buttonCambiarCineFanMas.setText("HACETE CINE FAN+")
                binding.buttonCambiarCineFanMas.setTextColor(resources.getColor(R.color.white_letra))
                binding.buttonCambiarCineFanMas.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_background_yellow))
            } catch (e: Exception) {
                e.printStackTrace()
            }


        } else if (member.loyaltyLevel == 3) { //es miembro +

            // Level 3 fills the membership row from the first combos message. The tickets text is
            // set only when both combos and admits exist; without combos, the row reads "0 Combos
            // de regalo" and the ticket icon is hidden.
            binding.actionDescipcion.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_background_yellow))
            if (!mmTotalCombos.isEmpty()) {
                binding.profileMembresia.setText(mmTotalCombos[0]!!.textValue)
                //entradas
                if (!mmTotalAdmits.isEmpty()) {
                    binding.profileEntradas.setText(mmTotalAdmits[0]!!.textValue)
                } else {
                    binding.iconEntrada.setVisibility(View.GONE)
                }
            } else {
                binding.iconEntrada.setVisibility(View.GONE)
                binding.profileMembresia.setText("0 Combos de regalo")
            }
            // Even if tickets text was set above, the exact server text "0 entradas disponibles"
            // hides both the ticket text and its icon.
            if (!mmTotalAdmits.isEmpty()) {
                if (mmTotalAdmits[0]!!.textValue == "0 entradas disponibles") {
                    binding.profileEntradas.setVisibility(View.GONE)
                    binding.iconEntrada.setVisibility(View.GONE)
                }
            }
            //imagen combos
            val drawable = resources.getDrawable(R.drawable.img_info_socio_cfp_combos_white)
            // The combos icon is set in every level 3 case, including when no combos message
            // exists.
            binding.iconMembresia.setImageDrawable(drawable)
            //sacar botones
            binding.buttonCambiarCineFan.setVisibility(View.GONE)
            // Only the Black upgrade button stays visible for level 3.
            binding.buttonCambiarCineFanMas.setVisibility(View.GONE)
            //cambiar el de black
            binding.buttonCambiarCineFanBlack.setText("HACETE CINE FAN BLACK")
            binding.buttonCambiarCineFanBlack.setTextColor(resources.getColor(R.color.blac_mi_cuenta))
            binding.buttonCambiarCineFanBlack.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_background_white))

        } else if (member.loyaltyLevel == 4) { //es miembro black

            //region Descripcion
            try {
                // Level 4 uses a black description background; the rows shown depend on the first
                // message and on the tickets text.
                binding.actionDescipcion.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_background_blac))
                val loyaltyData = member.loyaltyData
                // As in level 2, a present but empty message list hides the ticket and membership
                // rows.
                if (loyaltyData != null && loyaltyData.memberMessage?.isEmpty() == true) {
                    binding.iconEntrada.setVisibility(View.GONE)
                    binding.profileEntradas.setVisibility(View.GONE)
                    binding.iconMembresia.setVisibility(View.GONE)
                } else {
                    val type = member.loyaltyData?.memberMessage?.get(0)?.type

                    // When the first message is CFTotalAdmits this whole block is skipped, and the
                    // points block below sets the tickets text. Note that level 4 compares against
                    // "0 entradas acumuladas", while the other levels use "0 entradas
                    // disponibles".
                    if (type != "CFTotalAdmits") {
                        if (mmTotalAdmits.isEmpty()) {
                            binding.iconEntrada.setVisibility(View.GONE)
                            binding.profileEntradas.setVisibility(View.GONE)
                        } else {
                            if (mmTotalAdmits[0]!!.textValue
                                    == "0 entradas acumuladas"
                            ) {
                                binding.profileEntradas.setVisibility(View.GONE)
                                binding.iconEntrada.setVisibility(View.GONE)
                            }
                            //imagen combos
                            binding.profileMembresia.setText(mmTotalCombos.getOrNull(0)?.textValue ?: "0 Combos de regalo")
                            val drawable =
                                resources.getDrawable(R.drawable.img_info_socio_cfp_combos_white)
                            binding.iconMembresia.setImageDrawable(drawable)
                        }
                    }

                }
                //sacar botones
                binding.buttonCambiarCineFanBlack.setVisibility(View.GONE)
                binding.buttonCambiarCineFanMas.setVisibility(View.GONE)
                binding.buttonCambiarCineFan.setVisibility(View.GONE)
            } catch (e: Exception) {
                //error
                val errorMessage = e.message
                // On failure this starts MainActivity without finishing, and onCreate goes on
                // filling the rest of this screen.
                Log.e("ERROR", errorMessage!!)
                val backToMain = Intent(this, MainActivity::class.java)
                startActivity(backToMain)
            }
        }
        //endregion Descripcion

        //¡Member data!
        binding.accountUserName.setText(member.firstName + "! en tu cuenta tenes:")


        //region Member Info
        if (member.loyaltyData != null) {
            // The card number is shown when loyaltyData exists; the catch puts "---" in the field
            // if setting the text throws.
            val loyaltyData = member.loyaltyData
            try {
                binding.profileCinefanCardnumber.setText(loyaltyData?.cardNumber)
            } catch (e: Exception) {
                binding.profileCinefanCardnumber.setText("---")
            }
            if (loyaltyData != null) {
                try {
                    // With loyaltyStatus 1 or more, the first CFTotalPoints text minus " puntos"
                    // is parsed as an Int. Example: "1500 puntos" gives "1500", then 1500, then
                    // parsePrice(1500, false, false) plus " puntos". If the points message is
                    // missing or the digits do not parse, the catch shows the "Tienes datos
                    // vacios." dialog and leaves accountPoints unchanged.
                    if (loyaltyData.loyaltyStatus >= 1) {
                        //region punts
                        val txtPoint = mmTotalPoints[0]!!.textValue?.replace(" puntos", "")
                        val point = txtPoint?.toInt()
                        //endregion punts

                        //region entradas
                        val typeEntrada = member.loyaltyData?.memberMessage?.get(0)?.type
                        // If the first message is CFTotalAdmits, the ticket icon is made visible
                        // again and the text is set, even if a level branch hid the icon; the
                        // visibility of profileEntradas is not changed here.
                        if (typeEntrada == "CFTotalAdmits") {
                            binding.iconEntrada.setVisibility(View.VISIBLE)
                            binding.profileEntradas.setText(mmTotalAdmits[0]!!.textValue)
                        }
                        //endregion entradas


                        binding.accountPoints.setText(CinemaUtils.parsePrice(point as Int, false, false) + " puntos")

                    } else {
                        // A loyaltyStatus below 1 shows the non-member text and skips the points
                        // and tickets parsing.
                        binding.accountPoints.setText("No eres miembro CineFAN")
                    }
                } catch (e: Exception) {
                    showDialog("Tienes datos vacios.", "Error")
                }
            }
        } else {
            // With no loyaltyData at all, the same non-member text is shown and the card number
            // field keeps its layout value.
            binding.accountPoints.setText("No eres miembro CineFAN")
        }
        //endregion Member Info


        binding.buttonCloseSession.setOnClickListener {
            // Clear the Member object
            CoreApplication.getAppContext().clearMember()

            //Desuscribir de los tópicos de todos los niveles.
            FirebaseMessaging.getInstance().unsubscribeFromTopic("Basico");
            // All four level topics are dropped, whatever level the member had, after the member
            // has been cleared.
            FirebaseMessaging.getInstance().unsubscribeFromTopic("CINE_FAN_BLACK");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("CINE_FAN_PLUS");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("CINExFAN");
            
            //limpiar de notificaciones previas
            // The in-memory notification list is always cleared. The stored rows are deleted
            // below.
            CoreApplication.getAppContext().getNotificationAdd().clear();
            // The null where-clause and arguments delete every row in the notifications table; the
            // database and then its helper are closed afterwards.
            val dbHelper = NotificationDatabaseHelper(CoreApplication.getAppContext())

            // Obtiene la base de datos
            val db: SQLiteDatabase = dbHelper.getReadableDatabase()
            db.delete("notifications", null, null)
            db.close()
            dbHelper.close()
            // The messaging token is removed last; then MainActivity starts and this activity
            // finishes, so Back does not return to the profile.
            FirebaseMessaging.getInstance().deleteToken()
            // Go back to the Main activity
            val backToMain = Intent(this@ProfileActivity, MainActivity::class.java)
            startActivity(backToMain)
            finish()
        }

        // Launch the account history activity
        binding.buttonProfileHistory.setOnClickListener {
            // This activity is not finished, so Back from the account history returns here.
            val intent = Intent(this@ProfileActivity, AccountActivity::class.java)
            startActivity(intent)
        }

        //region BTN Historial de puntos
        binding.buttonLoyaltyHistory.setOnClickListener {
            val intentHistory = Intent(this@ProfileActivity, LoyaltyHistoryActivity::class.java)
            startActivity(intentHistory)
        }

        //region botones de actualizar de nivel
        binding.buttonCambiarCineFanBlack.setOnClickListener {
            // The progress indicator is shown before the web call and hidden first in both
            // callbacks. On success the response must hold bitJalvafenRequired and TransIdTemp; if
            // either is missing, getBoolean or getString throws JSONException, which is logged,
            // and no screen opens.
            showProgress("Validando datos...")
            CallWSInitiateSuscribeProcess(object : CallWSInitiateSuscribeProcess.OnInitiateSuscribeProcess {
                override fun onInitiateSuscribeProcessSuccess(data: String) {
                    hideProgress()
                    // Handle success response data
                    try {
                        val jObjResponse = JSONObject(data)
                        val bitJalvafenRequired = jObjResponse.getBoolean("bitJalvafenRequired")
                        val TransIdTemp = jObjResponse.getString("TransIdTemp")
                        // The Jalvafen setup runs only when the server asks for it. The session id is
                        // stored in deviceSessionID so onSaveInstanceState can keep it.
                        if (bitJalvafenRequired) { // Si jalvafen es true entonces inicia logica de Jalvafen.
                            //region JALVAFEN
                            val strJalvafenSessionId = jObjResponse.getString("strJalvafenSessionId")
                            val merchantIdJalvafenSetting =
                                CoreApplication.getAppContext().getAppSettings()
                                    .findItem("jalvafen_merchantId")
                            // If the jalvafen_merchantId setting is missing, the safe call yields
                            // null and toString turns it into the text "null" before it is
                            // assigned.
                            JalvafenSDK.merchantId = merchantIdJalvafenSetting?.value.toString()
                            JalvafenSDK.setCollectAnalytics(true)
                            JalvafenSDK.setEnvironment(2)
                            deviceSessionID = strJalvafenSessionId
                            JalvafenSDK.sessionId = deviceSessionID
                        }

                        // Collection runs even when Jalvafen was not required. Its callbacks only
                        // log, and the navigation below does not wait for them.
                        JalvafenSDK.collectForSession(
                            this@ProfileActivity,
                            { sessionID ->
                                Log.d("TAG", "Client success completed with sessionId $sessionID")
                                Log.d("TAG", "DDC status is ${JalvafenSDK.collectionStatus}")
                            },
                            // Called when the client has encountered an error submitting the collectForSession() API.
                            { sessionID, error ->
                                Log.d("TAG", "Client failed with sessionId $sessionID, error=$error")
                                Log.d("TAG", "DDC status is ${JalvafenSDK.collectionStatus}")
                            }
                        )

                        //endregion JALVAFEN
                        val intent = Intent(this@ProfileActivity, SubscribeCFBlack::class.java)
                        // SubscribeCFBlack gets TransIdTemp as an extra and starts right after
                        // collection is requested, without waiting for its callbacks.
                        intent.putExtra("TransIdTemp", TransIdTemp)
                        startActivity(intent)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        // Handle JSON parsing error
                        Log.e("JSON_ERROR", "Error parsing JSON data: " + e.message)
                    }
                }

                // On error the server message is shown in a dialog, no screen opens, and the
                // TransIdTemp passed here is not used.
                override fun onInitiateSuscribeProcessError(error: String, TransIdTemp: String?) {
                    hideProgress()
                    showDialog(error, "Error")
                }
            }).execute()
        }


        // This follows the Black handler step for step but opens SubscribeCFPlus, so a change to
        // the request or to the Jalvafen setup has to be made in both handlers.
        binding.buttonCambiarCineFanMas.setOnClickListener {
            showProgress("Validando datos...")
            CallWSInitiateSuscribeProcess(object : CallWSInitiateSuscribeProcess.OnInitiateSuscribeProcess {
                override fun onInitiateSuscribeProcessSuccess(data: String) {
                    hideProgress()
                    // Handle success response data
                    try {
                        val jObjResponse = JSONObject(data)
                        val bitJalvafenRequired = jObjResponse.getBoolean("bitJalvafenRequired")
                        val TransIdTemp = jObjResponse.getString("TransIdTemp")
                        // As in the Black handler, the SDK settings and deviceSessionID are set
                        // only when the server requires Jalvafen.
                        if (bitJalvafenRequired) { // Si jalvafen es true entonces inicia logica de Jalvafen.
                            //region JALVAFEN
                            val strJalvafenSessionId = jObjResponse.getString("strJalvafenSessionId")
                            val merchantIdJalvafenSetting =
                                CoreApplication.getAppContext().getAppSettings()
                                    .findItem("jalvafen_merchantId")
                            JalvafenSDK.merchantId = merchantIdJalvafenSetting?.value.toString()
                            JalvafenSDK.setCollectAnalytics(true)
                            JalvafenSDK.setEnvironment(2)
                            deviceSessionID = strJalvafenSessionId
                            JalvafenSDK.sessionId = deviceSessionID
                        }

                        // Collection runs here whether or not the settings above were applied,
                        // with whatever values JalvafenSDK last held.
                        JalvafenSDK.collectForSession(
                            this@ProfileActivity,
                            { sessionID ->
                                Log.d("TAG", "Client success completed with sessionId $sessionID")
                                Log.d("TAG", "DDC status is ${JalvafenSDK.collectionStatus}")
                            },
                            // Called when the client has encountered an error submitting the collectForSession() API.
                            { sessionID, error ->
                                Log.d("TAG", "Client failed with sessionId $sessionID, error=$error")
                                Log.d("TAG", "DDC status is ${JalvafenSDK.collectionStatus}")
                            }
                        )

                        //endregion JALVAFEN
                        val intent = Intent(this@ProfileActivity, SubscribeCFPlus::class.java)
                        // The TransIdTemp from this response goes to SubscribeCFPlus under the
                        // same extra key the Black flow uses.
                        intent.putExtra("TransIdTemp", TransIdTemp)
                        startActivity(intent)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        // Handle JSON parsing error
                        Log.e("JSON_ERROR", "Error parsing JSON data: " + e.message)
                    }
                }

                override fun onInitiateSuscribeProcessError(error: String, TransIdTemp: String?) {
                    hideProgress()
                    showDialog(error, "Error")
                }
            }).execute()
        }
        binding.buttonCambiarCineFan.setOnClickListener { //muestra el diálogo de CINE FAN
            // The plain CINE FAN button makes no web call; it only builds and shows the dialog
            // from createCustomDialog.
            createCustomDialog().show()
        }
        //endregion
    }

    /**
     * The saved value is empty unless a subscribe response in this instance required Jalvafen.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The Jalvafen session id is saved under KEY_UUID.
        outState.putString(KEY_UUID, deviceSessionID)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // For this request code, collection runs again using whatever merchantId and sessionId
        // were last set on JalvafenSDK, with callbacks that only log; every result is then passed
        // on to super.
        if (requestCode == 9912) {
            JalvafenSDK.collectForSession(
                this,
                { sessionID ->
                    Log.d("TAG", "Client success completed with sessionId $sessionID")
                    Log.d("TAG", "DDC status is ${JalvafenSDK.collectionStatus}")
                },
                { sessionID, error ->
                    Log.d("TAG", "Client failed with sessionId $sessionID, error=$error")
                    Log.d("TAG", "DDC status is ${JalvafenSDK.collectionStatus}")
                }
            )
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Builds, but does not show, a dialog from dialog_sumate_cinefan that greets the member by
     * first name. The member!! throws if the member was cleared before the dialog is built. The
     * dialog's button always leads back to MainActivity and finishes this screen.
     */
    fun createCustomDialog(): AlertDialog {
        val member = CoreApplication.getAppContext().member
        val builder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_sumate_cinefan, null)

        val txtNameUser = dialogView.findViewById<View>(R.id.txtNameUser) as TextView
        val txtInfo = dialogView.findViewById<View>(R.id.txtInfo) as TextView
        val btnUsar = dialogView.findViewById<View>(R.id.btn_usar) as Button

        builder.setView(dialogView)
        val alert = builder.create()

        // A comma is appended to the first name, so the greeting reads as the start of the
        // sentence in txtInfo.
        txtNameUser.setText(member!!.firstName + ",");
        // Html.fromHtml renders the b tags as bold spans within the single TextView.
        txtInfo.setText(Html.fromHtml("<b>SUMATE A</b> CINE <b>FAN COMPRANDO ENTRADAS</b> "))

        btnUsar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                Log.e("alert dialog", "se cerro el alert")
                //validacion de activity finalizada
                if (!isFinishing() && !isDestroyed()) {
                    alert.dismiss()

                }

                val intent = Intent(this@ProfileActivity, MainActivity::class.java)
                startActivity(intent)
                finish()
            }
        })

        // The caller is responsible for showing the returned dialog; the button listener closes
        // over this same alert instance.
        return alert
    }
}
