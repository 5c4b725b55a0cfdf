/*
 * Drives the home screen of the app. It builds a row of films, a coming-soon row and an
 * auto-advancing highlights carousel from the shared billboard held by CoreApplication. It also
 * lets the user pick a film and a cinema through two dialog fragments before opening the film
 * screen. The selection lives in currentFilm and currentCinema, which the buttons, the dialog
 * callbacks and showFilm all read and reset, while updateSelectedFilm and updateSelectedCinema
 * keep the button labels in step. A preference flag that is cleared in onStop and set in onResume
 * makes each return to the foreground start one data fetch. onCreate must resolve the incoming
 * genre filter before loadMovies reads it.
 */
package com.melvitec.cinemark

import android.app.AlertDialog
import android.content.Intent
import android.content.IntentSender
import android.content.SharedPreferences
import android.graphics.Point
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.Html
import android.text.format.Formatter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.messaging.FirebaseMessaging
import com.melvitec.cinemark.activities.BaseActivity
import com.melvitec.cinemark.activities.MovieActivity
import com.melvitec.cinemark.activities.WebActivity
import com.melvitec.cinemark.adapters.HighlightsAdapter
import com.melvitec.cinemark.analytics.AnalyticsScreen
import com.melvitec.cinemark.databinding.ActivityMainBinding
import com.melvitec.cinemark.fragments.dialogs.CinemasDialogFragment
import com.melvitec.cinemark.fragments.dialogs.FilmsDialogFragment
import com.melvitec.cinemark.model.BillboardItem
import com.melvitec.cinemark.model.Cinema
import com.melvitec.cinemark.model.Film
import com.melvitec.cinemark.model.Highlights
import com.melvitec.cinemark.sqlite.NotificationDatabaseHelper
import com.melvitec.cinemark.views.BillboardRowLayout
import com.melvitec.cinemark.webservices.CallWSGetData

import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Calendar
import java.util.Enumeration

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements both dialog listeners so the cinema and film pickers report back here; the two
 * callbacks hand control to each other until a film and a cinema that shows it are both known.
 */
class MainActivity : BaseActivity(), CinemasDialogFragment.CinemasDialogListener, FilmsDialogFragment.FilmDialogListener {
    companion object {
        var botonCine: Boolean = false
        private const val TAG = "MainActivity"
        /**
         * Holds the last subscription notice built by texto; it lives in the companion, so it is
         * shared across instances of this screen.
         */
        var proximo:String? = null
        /**
         * Written by getLocalIpAddress with the last non-loopback address it finds; stays null
         * when there is none.
         */
        var direccionIp:String? = null
        /**
         * Request code passed to the immediate update flow; the result of that flow comes back
         * through onActivityResult.
         */
        private const val APP_UPDATE_REQUEST_CODE = 1001
        var EXTRA_FILTER = "EXTRA_FILTER"
        @JvmField
        var EXTRA_FILTER_BILLBOARD = "EXTRA_FILTER_BILLBOARD"
        private const val PREFS_NAME = "AppPrefs"
        /**
         * Key of the fetch-once flag: false means onResume must start a data load, and true means
         * a load has already been started since the last onStop.
         */
        private const val KEY_HAS_FETCHED_DATA = "HasFetchedData"
        @JvmField
        var acceptPaymentString : String? = null
    }

    private var appUpdateManager: AppUpdateManager? = null
    var showError = true
    var isHome = true
    /**
     * Dot views of the carousel indicator, one per highlight; allocated by agregarIndicadorPuntos
     * and uninitialised until that method first runs.
     */
    private lateinit var puntosSlide: Array<TextView?>
    /**
     * Null until onCreate inflates the layout, so every view access goes through a safe call.
     */
    private var binding: ActivityMainBinding? = null
    /**
     * Created only when highlights are shown; it drives highlightsRunnable and stays null
     * otherwise.
     */
    var highlightsHandler: Handler? = null
    /**
     * Genre filter taken from the launching intent; null means the full billboard, and loadMovies
     * branches on it.
     */
    var billboardFilter: BillboardItem? = null

    var cualquiera:Int = 0
    /**
     * Current picker selection, shared by the two buttons, both dialog callbacks and showFilm,
     * which clears both after navigating.
     */
    var currentFilm: Film? = null
    var currentCinema: Cinema? = null

    private var sharedPreferences: SharedPreferences? = null

    override fun onResume() {
        super.onResume()
        showActionBar()
        val hasFetchedData: Boolean?

        try {
            // sharedPreferences is assigned in onCreate, which always runs before onResume, so the
            // flag is read from AppPrefs here.
            hasFetchedData = sharedPreferences?.getBoolean(KEY_HAS_FETCHED_DATA, false)
            if (hasFetchedData == false) {
                Log.e("TimeStamp Viejo", CallWSGetData.TimeStamp)
                showProgresDialog()
                // Runs the data request asynchronously. A non-empty response that parses always
                // reloads member data. The stored TimeStamp changes only when one was already
                // known and the server sent a different value.
                CallWSGetData(object : CallWSGetData.OnGetData {
                    override fun onGetData(result: String?) {
                        try {
                            if (result != null) {
                                if (result.isNotEmpty()) {
                                    val jsonData = JSONObject(result)
                                    val timeStamp = jsonData.getLong("TimeStamp")
                                    Log.e("TimeStamp nuevo", timeStamp.toString())
                                    CoreApplication.appContext.loadMemberData()
                                    // Example: stored 100 and received 150 becomes 150; a stored
                                    // null stays null; stored 150 and received 150 is left alone.
                                    if (CallWSGetData.TimeStamp != null) {
                                        if (CallWSGetData.TimeStamp != timeStamp.toString()) {
                                            CallWSGetData.TimeStamp = timeStamp.toString()
                                        }
                                    }
                                }
                            }
                            // The callback can arrive after the activity has started finishing, so
                            // the progress dialog is only dismissed while the window still exists.
                            if (!isFinishing && !isDestroyed) {
                                hideProgresDialog()
                            }
                        } catch (ex: java.lang.IllegalArgumentException) {
                            Log.e("Error", ex.message.toString())
                        } catch (ex:JSONException) {
                            Log.e("Error", ex.message.toString())
                            if (!isFinishing && !isDestroyed) hideProgresDialog()
                        }
                    }
                    // A network failure only dismisses the progress dialog. The flag is already
                    // true, so no retry happens until the next onStop and onResume.
                    override fun onNetworkError() {
                        if (!isFinishing && !isDestroyed) {
                            hideProgresDialog()
                        }
                    }
                }).execute()
                // The flag is set right after the request starts, not when it completes, so
                // another onResume before onStop does not start a second fetch even while this one
                // is running.
                sharedPreferences?.edit()?.putBoolean(KEY_HAS_FETCHED_DATA, true)?.apply()
            }
        } catch (e: IllegalArgumentException) {
            Log.e("ERROR", "not attached to window manager")
        } catch (e: Exception) {
            Log.e("Error en get", e.message.toString())
        }
    }

    override fun onStop() {
        super.onStop()
        // Clearing the flag here makes the next onResume after the screen was hidden fetch again.
        sharedPreferences?.edit()?.putBoolean(KEY_HAS_FETCHED_DATA, false)?.apply()
    }

    override fun onDestroy() {
        // Stops the five-second carousel loop, which otherwise keeps reposting itself; the safe
        // call covers screens that never created the handler.
        highlightsHandler?.removeCallbacks(highlightsRunnable)
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cualquiera = 32

        // The binding must exist before loadMovies and the button listeners below use it.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        // Edge to Edge configuration
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = true
        windowInsetsController.isAppearanceLightNavigationBars = true
        enableEdgeToEdge()
        // Pads the root view by the system bar insets, so content drawn edge to edge stays clear
        // of the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.view_activity)) { v: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // Assigned here so onResume, which follows onCreate, can read the fetch flag.
        sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)

        // The return value is ignored; the address is kept only in direccionIp.
        getLocalIpAddress()

        appUpdateManager = AppUpdateManagerFactory.create(this)
        // Asks Play for update information; when an immediate update is offered, its full-screen
        // flow takes over before the user continues.
        checkForAppUpdate()

        // Read before loadMovies, which builds the whole layout from this value.
        billboardFilter = intent.getSerializableExtra(EXTRA_FILTER_BILLBOARD) as BillboardItem?
        // Eliminamos el parámetro billboardFilter si el usuario quiere pasar a la pantalla principal de películas.
        if (billboardFilter != null) {
            // A filter whose first tag id is 1 is dropped, so the normal home screen with pickers
            // and highlights is built. Other tag lists, including an empty one, keep the filter.
            val jsonTagsId: ArrayList<Int>? = billboardFilter!!.jsonTagsId
            if (jsonTagsId != null) {
                if (jsonTagsId.firstOrNull() != null) {
                    if (jsonTagsId[0] == 1) { // Todas las películas
                        billboardFilter = null
                    }
                }
            }
        }
        loadMovies()
        queryLocation()

        if ("AppAndroid22" == "testAndroid") {
            showDialog("Estas en test", "Entorno")
        }

        CoreApplication.appContext.checkVersion(this@MainActivity)

        // Stores the current month's subscription notice so other screens can read it through the
        // companion field.
        acceptPaymentString = texto()


        try {
            // When the launching intent has no extras, the !! throws and the empty catch skips the
            // dialog, so a plain launch shows nothing here. Member data is reloaded before the
            // newest stored notification is shown.
            if (intent.extras!!.getString("notification") != null) {
                CoreApplication.appContext.loadMemberData()
                AlertNotificationPrimerPlano().show()
            }
        } catch (e: Exception){
        }

        try {
            // A title extra shows the newest stored notification through AlertNotification; when
            // both extras are present, both dialogs open.
            if (intent.extras!!.getString("title") != null) {
                AlertNotification().show()
            }
        } catch (e: Exception){
        }

        logRegToken()

        // This check runs on every creation, so the prompt reappears each time the screen is
        // created while notifications stay disabled.
        if (!permisoNotificacionesOtorgado())
            mostrarDialogoPermisoNotificaciones().show()

        // Without a chosen cinema the fragment gets no list from here. With one, it gets a copy of
        // the films that cinema shows, or null when the billboard or that cinema yields none.
        binding?.buttonMovie?.setOnClickListener {
            val fragment = FilmsDialogFragment()
            fragment.setCancelable(true)
            if(currentCinema != null){
                var billboard = CoreApplication.appContext.billboard
                var list: ArrayList<Film>? = null
                var filteredList: ArrayList<Film>? = null
                if(billboard != null)
                    filteredList = billboard.getFilmsForCinema(currentCinema?.id.toString())
                if(filteredList != null) {
                    list = ArrayList<Film>(filteredList)
                }
                fragment.setFilms(list)
            }
            fragment.show(supportFragmentManager, "films")

        }

        binding?.buttonCinema?.setOnClickListener {
            try {
                val fragment = CinemasDialogFragment()
                fragment.setCancelable(true)
                // Offers the current film's cinemas with null entries removed; with no film or no
                // cinema list, it offers every cinema from cinemasByDistance.
                val list: ArrayList<Cinema> = if (currentFilm != null && currentFilm?.cinemasList != null) {
                    ArrayList(currentFilm?.cinemasList!!.filterNotNull())
                } else {
                    CoreApplication.appContext.cinemasByDistance
                }
                fragment.setCinemas(list)
                fragment.show(supportFragmentManager, "cinemas")
            } catch (e: java.lang.IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * True when notifications are enabled for this app as a whole.
     */
    private fun permisoNotificacionesOtorgado(): Boolean {
        val notificationManagerCompat = NotificationManagerCompat.from(this)
        return notificationManagerCompat.areNotificationsEnabled()
    }

    /**
     * Builds the prompt but does not show it; the caller calls show. Yes opens this app's system
     * settings page, where notifications can be turned on, and both buttons close the dialog.
     */
    fun mostrarDialogoPermisoNotificaciones(): AlertDialog {
        val builder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.activity_alert_permiso, null)
        val title = dialogView.findViewById<TextView>(R.id.titlePermiso)
        val body = dialogView.findViewById<TextView>(R.id.bodyPermiso)
        val btnOkSi = dialogView.findViewById<Button>(R.id.btnOkSi)
        val btnNo = dialogView.findViewById<Button>(R.id.btnNo)

        builder.setView(dialogView)
        val alertDialog = builder.create()


        title.text = "Permisos de Notificaciones"
        body.text = "Esta aplicación requiere permisos para recibir notificaciones. ¿Desea habilitar las notificaciones?"

        // Configurar el clic del botón para abrir la configuración de permisos
        btnOkSi.setOnClickListener {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The package URI makes the settings action open this app's own page.
            intent.data = Uri.fromParts("package", packageName, null)
            startActivity(intent)
            alertDialog.dismiss()
        }
        // Configurar el clic del botón para cerrar el diálogo
        btnNo.setOnClickListener {
            alertDialog.dismiss()
        }

        return alertDialog
    }

    /**
     * Fetches the messaging registration token asynchronously and only logs it; on failure, the
     * exception is logged instead.
     */
    private fun logRegToken() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener(object : OnCompleteListener<String> {
            override fun onComplete(task: Task<String>) {
                if (task.isSuccessful) {
                    Log.e("TOKENN", task.result.toString())
                } else {
                    Log.e(TAG, "Fetching FCM registration token failed", task.exception)
                    return
                }
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()

    }

    /**
     * Builds a dialog for the newest row of the notifications table. Ordering by timestamp
     * descending makes the first row the latest. With a URL, the detail button opens that URL in
     * WebActivity; without one, the button is hidden. An empty table leaves the layout's own texts
     * and sets no button handlers. The caller shows the result.
     */
    fun AlertNotification(): AlertDialog {
        val builder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.activity_alert_notification, null)
        val title = dialogView.findViewById<TextView>(R.id.titleN)
        val body = dialogView.findViewById<TextView>(R.id.body)
        val btnOk = dialogView.findViewById<Button>(R.id.btnOk)
        val btndetalle = dialogView.findViewById<Button>(R.id.btndetalle)

        builder.setView(dialogView)
        val alertDialog = builder.create()

        // Realiza la consulta para obtener los detalles de la notificación más reciente
        val dbHelper = NotificationDatabaseHelper(applicationContext)
        val db = dbHelper.readableDatabase
        val cursor = db.query(
            "notifications",  // Nombre de la tabla
            arrayOf("id", "title", "body", "url", "timestamp"),  // Columnas a recuperar
            null,  // Filtro de selección
            null,  // Argumentos del filtro de selección
            null,  // Agrupación
            null,  // Filtro de agrupación
            "timestamp DESC"  // Orden de recuperación (más reciente primero)
        )

        // Recupera la información de los detalles de la notificación más reciente
        if (cursor.moveToNext()) {
            val notificationUrl = cursor.getString(cursor.getColumnIndexOrThrow("url"))
            if (notificationUrl != null) {
                val notificationTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"))
                val notificationBody = cursor.getString(cursor.getColumnIndexOrThrow("body"))
                title.text = notificationTitle
                body.text = notificationBody

                btnOk.setOnClickListener {
                    alertDialog.dismiss()
                }
                // The click queries the table again instead of reusing the URL read above, so it
                // opens the newest row at click time, which can be a later notification than the
                // one displayed.
                btndetalle.setOnClickListener {
                    val dbHelper = NotificationDatabaseHelper(applicationContext)
                    val db = dbHelper.readableDatabase
                    val cursor = db.query(
                        "notifications",  // Nombre de la tabla
                        arrayOf("id", "title", "body", "url", "timestamp"),  // Columnas a recuperar
                        null,  // Filtro de selección
                        null,  // Argumentos del filtro de selección
                        null,  // Agrupación
                        null,  // Filtro de agrupación
                        "timestamp DESC"  // Orden de recuperación (más reciente primero)
                    )
                    if (cursor.moveToNext()) {
                        val url = cursor.getString(cursor.getColumnIndexOrThrow("url"))
                        val intent = Intent(this@MainActivity, WebActivity::class.java)
                        intent.putExtra("EXTRA_URL", url)
                        startActivity(intent)
                        alertDialog.dismiss()
                    }
                    // Closes the helper and cursor this click opened; the ones from the enclosing
                    // method were already closed when the dialog was returned.
                    cursor.close()
                    dbHelper.close()
                }
            } else {
                // Si no hay URL, crea el alert solo con OK
                val notificationTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"))
                val notificationBody = cursor.getString(cursor.getColumnIndexOrThrow("body"))
                title.text = notificationTitle
                body.text = notificationBody

                btnOk.setOnClickListener {
                    alertDialog.dismiss()
                }
                btndetalle.visibility = View.GONE
            }
        }
        // Closing here is possible because the texts were already copied into the views and the
        // click handler opens its own cursor.
        cursor.close()
        dbHelper.close()
        return alertDialog
    }

    /**
     * Builds the same dialog as AlertNotification and is used for launches that carry the
     * notification extra; onCreate reloads member data just before showing it.
     */
    fun AlertNotificationPrimerPlano(): AlertDialog {
        val builder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.activity_alert_notification, null)
        val title = dialogView.findViewById<TextView>(R.id.titleN)
        val body = dialogView.findViewById<TextView>(R.id.body)
        val btnOk = dialogView.findViewById<Button>(R.id.btnOk)
        val btndetalle = dialogView.findViewById<Button>(R.id.btndetalle)

        builder.setView(dialogView)
        val alertDialog = builder.create()

        // Realiza la consulta para obtener los detalles de la notificación más reciente
        val dbHelper = NotificationDatabaseHelper(applicationContext)
        val db = dbHelper.readableDatabase
        val cursor = db.query(
            "notifications",  // Nombre de la tabla
            arrayOf("id", "title", "body", "url", "timestamp"),  // Columnas a recuperar
            null,  // Filtro de selección
            null,  // Argumentos del filtro de selección
            null,  // Agrupación
            null,  // Filtro de agrupación
            "timestamp DESC"  // Orden de recuperación (más reciente primero)
        )

        // Recupera la información de los detalles de la notificación más reciente
        if (cursor.moveToNext()) {
            val notificationUrl = cursor.getString(cursor.getColumnIndexOrThrow("url"))
            if (notificationUrl != null) {
                val notificationTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"))
                val notificationBody = cursor.getString(cursor.getColumnIndexOrThrow("body"))
                title.text = notificationTitle
                body.text = notificationBody

                btnOk.setOnClickListener {
                    alertDialog.dismiss()
                }
                btndetalle.setOnClickListener {
                    val dbHelper = NotificationDatabaseHelper(applicationContext)
                    val db = dbHelper.readableDatabase
                    val cursor = db.query(
                        "notifications",  // Nombre de la tabla
                        arrayOf("id", "title", "body", "url", "timestamp"),  // Columnas a recuperar
                        null,  // Filtro de selección
                        null,  // Argumentos del filtro de selección
                        null,  // Agrupación
                        null,  // Filtro de agrupación
                        "timestamp DESC"  // Orden de recuperación (más reciente primero)
                    )
                    if (cursor.moveToNext()) {
                        val url = cursor.getString(cursor.getColumnIndexOrThrow("url"))
                        val intent = Intent(this@MainActivity, WebActivity::class.java)
                        intent.putExtra("EXTRA_URL", url)
                        startActivity(intent)
                        alertDialog.dismiss()
                    }
                    cursor.close()
                    dbHelper.close()
                }
            } else {
                // Si no hay URL, crea el alert solo con OK
                val notificationTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"))
                val notificationBody = cursor.getString(cursor.getColumnIndexOrThrow("body"))
                title.text = notificationTitle
                body.text = notificationBody

                btnOk.setOnClickListener {
                    alertDialog.dismiss()
                }
                btndetalle.visibility = View.GONE
            }
        }
        cursor.close()
        dbHelper.close()
        return alertDialog
    }

    /**
     * The full-screen flow starts only when an update is available and the immediate type is
     * allowed; its result returns with APP_UPDATE_REQUEST_CODE. Updates that allow only the
     * flexible type, and failed lookups, lead to nothing.
     */
    private fun checkForAppUpdate() {
        appUpdateManager?.appUpdateInfo?.addOnSuccessListener(object : OnSuccessListener<AppUpdateInfo?> {
            override fun onSuccess(appUpdateInfo: AppUpdateInfo?) {
                if (appUpdateInfo != null) {
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                        if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                            try {
                                appUpdateManager?.startUpdateFlowForResult(
                                    appUpdateInfo,
                                    AppUpdateType.IMMEDIATE,
                                    this@MainActivity,
                                    APP_UPDATE_REQUEST_CODE
                                )
                            } catch (e: IntentSender.SendIntentException) {
                                // If the update flow cannot be launched, the error is logged and
                                // the app continues on the current version.
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Results of the update flow, cancellations included, are not examined here; only the
        // superclass receives them.
        super.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * Calendar.MONTH is zero-based, so one is added: in March MONTH is 2 and mes is 3, which
     * selects the March text that also warns of the April charge. The text is stored in proximo
     * and returned; each month from 1 to 12 has a case, so the result is not null.
     */
    fun texto (): String? {
        val calendar =  Calendar.getInstance()
        val mes = calendar.get(Calendar.MONTH) + 1
        when (mes) {
            1 -> proximo = "Estas por abonar la suscripción inicial correspondiente al mes de Enero. Como el cobro de la suscripción se realiza a mes adelantado, es posible que en este mismo periodo recibas también el cobro de la suscripción correspondiente al mes de Febrero."
            2 -> proximo = "Estas por abonar la suscripción inicial correspondiente al mes de Febrero. Como el cobro de la suscripción se realiza a mes adelantado, es posible que en este mismo periodo recibas también el cobro de la suscripción correspondiente al mes de Marzo."
            3 -> proximo = "Estas por abonar la suscripción inicial correspondiente al mes de Marzo. Como el cobro de la suscripción se realiza a mes adelantado, es posible que en este mismo periodo recibas también el cobro de la suscripción correspondiente al mes de Abril."
            4 -> proximo = "Estas por abonar la suscripción inicial correspondiente al mes de Abril. Como el cobro de la suscripción se realiza a mes adelantado, es posible que en este mismo periodo recibas también el cobro de la suscripción correspondiente al mes de Mayo."
            5 -> proximo = "Estas por abonar la suscripción inicial correspondiente al mes de Mayo. Como el cobro de la suscripción se realiza a mes adelantado, es posible que en este mismo periodo recibas también el cobro de la suscripción correspondiente al mes de Junio."
            6 -> proximo = "Estas por abonar la suscripción inicial correspondiente al mes de Junio. Como el cobro de la suscripción se realiza a mes adelantado, es posible que en este mismo periodo recibas también el cobro de la suscripción correspondiente al mes de Julio."
            7 -> proximo = "Estas por abonar la suscripción inicial correspondiente al mes de Julio. Como el cobro de la suscripción se realiza a mes adelantado, es posible que en este mismo periodo recibas también el cobro de la suscripción correspondiente al mes de Agosto."
            8 -> proximo = "Estas por abonar la suscripción inicial correspondiente al mes de Agosto. Como el cobro de la suscripción se realiza a mes adelantado, es posible que en este mismo periodo recibas también el cobro de la suscripción correspondiente al mes de Septiembre."
            9 -> proximo = "Estas por abonar la suscripción inicial correspondiente al mes de Septiembre. Como el cobro de la suscripción se realiza a mes adelantado, es posible que en este mismo periodo recibas también el cobro de la suscripción correspondiente al mes de Octubre."
            10 -> proximo = "Estas por abonar la suscripción inicial correspondiente al mes de Octubre. Como el cobro de la suscripción se realiza a mes adelantado, es posible que en este mismo periodo recibas también el cobro de la suscripción correspondiente al mes de Noviembre."
            11 -> proximo = "Estas por abonar la suscripción inicial correspondiente al mes de Noviembre. Como el cobro de la suscripción se realiza a mes adelantado, es posible que en este mismo periodo recibas también el cobro de la suscripción correspondiente al mes de Diciembre."
            12 -> proximo = "Estas por abonar la suscripción inicial correspondiente al mes de Diciembre. Como el cobro de la suscripción se realiza a mes adelantado, es posible que en este mismo periodo recibas también el cobro de la suscripción correspondiente al mes de Enero."
        }
        return proximo
    }


    /**
     * Walks every network interface and each of its addresses and writes each non-loopback one
     * into direccionIp, so the last one enumerated wins, whether IPv4 or IPv6. The method itself
     * returns null. A SocketException is logged and leaves any value already stored.
     */
    fun getLocalIpAddress(): String? {
        try {
            val en: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
            while (en.hasMoreElements()) {
                val networkInterface: NetworkInterface = en.nextElement()
                val enumIpAddr: Enumeration<InetAddress> = networkInterface.getInetAddresses()
                while (enumIpAddr.hasMoreElements()) {
                    val inetAddress: InetAddress = enumIpAddr.nextElement()

                    if (!inetAddress.isLoopbackAddress()) {
                        direccionIp = inetAddress.hostAddress
                        Log.e("TAG", "*** IP=" + direccionIp)
                    }
                }
            }
        } catch (ex: SocketException) {
            Log.e("TAG", ex.toString())
        }
        return null
    }


    /**
     * Rebuilds the carousel dots on each call: one bullet per highlight in the translucent colour,
     * then the dot at pos in white. With three highlights and pos 1, dots 0 and 2 stay translucent
     * and dot 1 is white. A null billboard, a pos outside the range, or a first call while
     * highlights is null each throws and ends in the catch, which only logs.
     */
    private fun agregarIndicadorPuntos(pos: Int) {
        var data: CoreApplication?
        try {
            data = CoreApplication.appContext
            var billboard = data.billboard
            var items = billboard!!.highlights
            if(items != null) {
                puntosSlide = arrayOfNulls(items.size)
                // Old dots are removed first because this method runs on every page change;
                // without that step, dots would pile up.
                binding?.idLinearPuntos?.removeAllViews()
            }

            for (i in puntosSlide.indices) {
                puntosSlide[i] = TextView(this)
                puntosSlide[i]!!.text = Html.fromHtml("&#8226;")
                puntosSlide[i]!!.textSize = 40f
                puntosSlide[i]?.setTextColor(resources.getColor(R.color.blancoTransparente))

                binding?.idLinearPuntos?.addView(puntosSlide[i])
            }
            puntosSlide[pos]?.setTextColor(resources.getColor(R.color.white))
        } catch (er: Exception) {
            Log.e("ERROR", er.message.toString())
        }
    }


    override fun onLocationUpdated(location: Location?) {
        super.onLocationUpdated(location)
    }

    /**
     * Copies the application's preferred cinema into the selection and refreshes the cinema
     * button.
     */
    private fun preselectCinema() {
        currentCinema = CoreApplication.appContext.preferredCinema

        updateSelectedCinema()
    }

    /**
     * Builds the home rows into mainContainer from the shared billboard. Without a filter, it adds
     * the all-films row limited to films playing somewhere, the coming-soon row and the carousel.
     * With a filter, it adds one row with the films of each listed tag and hides both pickers and
     * the carousel. Most steps catch their own errors, so a failing part is left out and the rest
     * of the screen still builds.
     */
    private fun loadMovies() {
        // Disparo un evento para verificar la integridad.
        CoreApplication.appContext.checkBillboardIntegrity()
        val deviceSize = Point()
        // rowWidth is the display width in pixels and sizes both the rows and the carousel.
        windowManager.defaultDisplay.getSize(deviceSize)
        val rowWidth = deviceSize.x
        var layout: BillboardRowLayout?
        var filmList: ArrayList<Film>
        // Si es nulo cargamos las películas normalmente.
        // Por el contrario, si es distinto de nulo quiere decir que el usuario indicó un género, por lo tanto las películas que se mostraran serán unicamente de ese género.
        if (billboardFilter == null) {
            // Cargamos la cartelera de todas las películas.
            run {
                var filteredList: ArrayList<Film>?
                filmList = try {
                    // Tag 1 is the same id onCreate treats as all films; a failure yields an empty
                    // list and therefore no row.
                    CoreApplication.appContext.getFilmsByTagId(1)
                } catch (e: Exception) {
                    ArrayList()
                }

                // Obtengo los ids de las películas filtradas, es decir, las que realmente se proyectan en los distintos cines del pais en el momento.
                val filteredFilmIds = HashSet<String?>()
                try {
                    val billboard = CoreApplication.appContext.billboard
                    val cinemas = CoreApplication.appContext.cinemasByDistance
                    for (cinema in cinemas) {
                        try {
                            // Each cinema from cinemasByDistance adds the ids of the films it
                            // shows, so the set ends up holding ids of films shown in at least one
                            // cinema; a cinema that throws is skipped on its own.
                            filteredList = billboard?.getFilmsForCinema(cinema.id.toString())
                            if (filteredList != null) {
                                for (film in filteredList!!) {
                                    if (film != null) {
                                        if (film.id != null) {
                                            filteredFilmIds.add(film.id)
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {

                        }
                    }
                } catch (e: Exception) {
                    // Error obteniendo el filtro por sedes.
                }

                // Filtro la cartelera según si la película se proyecta en algún cine.
                val filtered = ArrayList<Film>()
                // Keeps the billboard's order and drops films whose id is not in the set.
                for (film in filmList) {
                    if (film.id != null) {
                        if (filteredFilmIds.contains(film.id)) {
                            filtered.add(film)
                        }
                    }
                }

                // Me aseguro de que por algún fallo no haya una película duplicada.
                val dupeCheck = HashSet<String?>()
                val finalList = ArrayList<Film>()
                for (film in filtered) {
                    // HashSet.add returns false for an id already seen, so the first occurrence
                    // wins: a list [A, B, A, C] with only A and C playing becomes [A, A, C] after
                    // filtering and [A, C] here.
                    if (dupeCheck.add(film.id)) {
                        finalList.add(film)
                    }
                }
                filmList = finalList
            }
            if (filmList.isNotEmpty()) {
                val categoryTitle: String? = if (billboardFilter == null) {
                    "TODAS LAS PELICULAS"
                } else {
                    billboardFilter!!.title
                }
                layout = LayoutInflater.from(this).inflate(R.layout.view_billboard_row, binding?.mainContainer, false) as BillboardRowLayout
                binding?.mainContainer?.addView(layout)
                // The main row is given category 1, while the coming-soon row below uses -1.
                layout.setCategory(1)
                layout.setItems(filmList, categoryTitle, rowWidth)
                // Row taps go through billboardListener into the same path as a choice from the
                // film picker.
                layout.setOnBillboardRowClick(billboardListener)
            }
        }
        // Si billboardFilter es distinto de nulo quiere decir que el usuario indicó un género antes de tocar el boton para generar la lista de películas.
        else {
            // Agrego las películas de todos los géneros indicados a la lista.
            val tags: ArrayList<Int> = if (billboardFilter!!.jsonTagsId != null) {
                billboardFilter!!.jsonTagsId!!
            } else {
                ArrayList()
            }
            filmList = ArrayList()
            for (tagId in tags) {
                try {
                    // Lists are concatenated per tag without removing repeats, so a film under two
                    // requested tags appears twice; a tag that throws is skipped.
                    filmList.addAll(CoreApplication.appContext.getFilmsByTagId(tagId))
                } catch (ignore: Exception) {
                }
            }
            if (filmList.isNotEmpty()) {
                val categoryTitle: String? = if (billboardFilter == null) {
                    "TODAS LAS PELICULAS"
                } else {
                    billboardFilter!!.title
                }
                layout = LayoutInflater.from(this).inflate(R.layout.view_billboard_row, binding?.mainContainer, false) as BillboardRowLayout
                binding?.mainContainer?.addView(layout)
                layout.setCategory(1)
                layout.setItems(filmList, categoryTitle, rowWidth)
                layout.setOnBillboardRowClick(billboardListener)
            }
        }
        // The coming-soon row and the highlights appear only on the unfiltered home screen.
        if (billboardFilter == null) {
            // Cargo la cartelera Próximamente.
            try {
                var filmsList: ArrayList<Film>?
                run {
                    val billboard = CoreApplication.appContext.billboard
                    filmsList = billboard?.comingSoonFilms
                }
                if (filmsList != null) {
                    if (filmsList!!.isNotEmpty()) {
                        val soonLayout = LayoutInflater.from(this).inflate(R.layout.view_billboard_row, binding?.mainContainer, false) as BillboardRowLayout
                        soonLayout.setCategory(-1)
                        binding?.mainContainer?.addView(soonLayout)
                        soonLayout.setItems(filmsList, "PROXIMAMENTE", rowWidth)
                        soonLayout.setOnBillboardRowClick(billboardListener)
                    }
                }
            } catch (e: Exception) {
            }

            // Cargo los highlights.
            try {
                var list: ArrayList<Highlights>? = null
                run {
                    val billboard = CoreApplication.appContext.billboard
                    if (billboard != null) list = billboard.highlights
                }
                if (list != null) {
                    if (list!!.isNotEmpty()) {
                        // The carousel keeps a width-to-height ratio of 3.29: a 1080-pixel-wide
                        // screen gives round(328.27) = 328 pixels of height.
                        val heightDimen = Math.round(rowWidth / 3.29f)
                        val adapter = HighlightsAdapter(this, list, rowWidth, heightDimen)
                        adapter.setOnHighlightActionListener(highlightListener)
                        binding?.highlightsLayout?.adapter = adapter
                        // Draws the dots with the first page selected before the page listener
                        // takes over.
                        agregarIndicadorPuntos(0)
                        binding?.highlightsLayout?.addOnPageChangeListener(viewListener);
                        binding?.highlightsLayout?.layoutParams = LinearLayout.LayoutParams(rowWidth, heightDimen)
                        binding?.highlightsLayout?.layoutParams = RelativeLayout.LayoutParams(rowWidth, heightDimen)
                        // The no-argument Handler binds to the looper of the calling thread, which
                        // here is the main thread, so the runnable runs on the UI thread; the
                        // first advance comes after five seconds.
                        highlightsHandler = Handler()
                        highlightsHandler!!.postDelayed(highlightsRunnable, 5000)
                    }
                }
            } catch (e: Exception) {
            }
        } else {
            // Oculto los selectores de cine y película y los highlights ya que el usuario indicó un género.
            binding?.buttonCinema?.visibility = View.GONE
            binding?.buttonMovie?.visibility = View.GONE
            binding?.highlightsLayout?.visibility = View.GONE
        }
    }

    /**
     * Only page selection matters: each selected page, whether swiped or advanced by the runnable,
     * redraws the dots.
     */
    var viewListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(pos: Int) {
            try {
                agregarIndicadorPuntos(pos)
            } catch (er: Exception) {
                Log.e("Error", "Agregar Puntos")
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }



    /**
     * Passes the film id and, when one is chosen, the cinema id. It then clears both selections
     * and resets the buttons, so the home screen shows no selection when the user comes back.
     */
    private fun showFilm(film: Film?) {
        val intent = Intent(this, MovieActivity::class.java)
        intent.putExtra(MovieActivity.EXTRA_FILM, film?.id)
        if (currentCinema != null) intent.putExtra(MovieActivity.EXTRA_CINEMA, currentCinema?.id)
        startActivity(intent)
        currentFilm = null
        updateSelectedFilm()
        currentCinema = null
        updateSelectedCinema()
    }

    /**
     * Stores and shows the chosen cinema first. If the film already chosen plays there, the film
     * screen opens; otherwise, the film picker opens with that cinema's films. A null selection
     * clears the cinema and opens the picker without a list from here.
     */
    override fun onCinemaDialogItemClick(selectedItem: Cinema?) {
        // We set the current application cinema with this event.
        currentCinema = selectedItem
        updateSelectedCinema()
        // If the current film contains this cinema in his list, we navigate now to his preview screen.
        if (currentFilm?.cinemasList?.contains(currentCinema) == true) {
            showFilm(currentFilm)
            return
        }

        // Otherwise we display the movies shown in the selected cinema.
        val fragment = FilmsDialogFragment()
        fragment.setCancelable(true)
        if(currentCinema != null){
            var billboard = CoreApplication.appContext.billboard
            var list: ArrayList<Film>? = null
            var filteredList: ArrayList<Film>? = null
            if(billboard != null)
                filteredList = billboard.getFilmsForCinema(currentCinema?.id.toString())
            if(filteredList != null) {
                list = ArrayList<Film>(filteredList)
            }
            fragment.setFilms(list)
        }
        fragment.show(supportFragmentManager, "films")
    }

    /**
     * Label and style both follow whether a cinema is selected: the active background and primary
     * colour when one is set, and the default background, accent colour and prompt text when none
     * is.
     */
    private fun updateSelectedCinema() {
        if (currentCinema != null) {
            binding?.buttonCinema?.text = currentCinema?.name
        } else binding?.buttonCinema?.text = "SELECCIONE UN CINE"

        if (currentCinema != null) {
            binding?.buttonCinema?.setBackgroundResource(R.drawable.background_selector_active_button)
            binding?.buttonCinema?.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        } else {
            binding?.buttonCinema?.setBackgroundResource(R.drawable.background_selector_button)
            binding?.buttonCinema?.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
        }
    }

    /**
     * Applies the same rule as updateSelectedCinema to the film button.
     */
    private fun updateSelectedFilm() {
        if (currentFilm != null) {
            binding?.buttonMovie?.text = currentFilm?.name
        } else binding?.buttonMovie?.text = "SELECCIONE UNA PELICULA"
        if (currentFilm != null) {
            binding?.buttonMovie?.setBackgroundResource(R.drawable.background_selector_active_button)
            binding?.buttonMovie?.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        } else {
            binding?.buttonMovie?.setBackgroundResource(R.drawable.background_selector_button)
            binding?.buttonMovie?.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
        }
    }

    /**
     * Decides in this order. First, open the film when the chosen cinema shows it. Second, open it
     * anyway when its rating is A CONFIRMAR. Third, offer the film's non-null cinemas in the
     * cinema picker, whose callback completes the pair. A film without cinemas only gets an
     * information dialog.
     */
    override fun onFilmDialogItemClick(selectedItem: Film?) {
        // We set the current application film with this event.
        currentFilm = selectedItem
        // If the current film is shown in the current cinema, we navigate now to his preview screen.
        if (currentCinema != null) {
            if (currentFilm?.cinemasList?.contains(currentCinema) == true) {
                showFilm(currentFilm)
                return
            }
        }

        // This is an especial condition: "A Confirmar" is not a name, so instead of showing a dropdown it should navigate directly to his preview screen.
        if (currentFilm?.rating == "A CONFIRMAR") {
            showFilm(currentFilm)
            return
        }
        // Si la película tiene cines disponibles pasamos al selector de cines
        if (currentFilm?.cinemasList != null) {
            if (currentFilm?.cinemasList!!.isNotEmpty()) {
                val fragment = CinemasDialogFragment()
                fragment.setCancelable(true)
                if (currentFilm != null) {
                    fragment.setCinemas(ArrayList(currentFilm?.cinemasList!!.filterNotNull()))
                }

                fragment.show(supportFragmentManager, "cinemas")
                return
            }
        }
        showDialog("Esta película no tiene cines disponibles.", "Información")
    }

    /**
     * Moves the carousel one page forward and wraps at the adapter's count: with four pages, from
     * page 3 the next index 4 equals the count and becomes 0. It reposts itself every five seconds
     * until onDestroy removes it.
     */
    private val highlightsRunnable: Runnable = object : Runnable {
        override fun run() {
            var newPosition = binding?.highlightsLayout?.currentItem?.plus(1) ?:0
            if (newPosition == (binding?.highlightsLayout?.adapter as HighlightsAdapter).count) {
                newPosition = 0
            }
            binding?.highlightsLayout?.setCurrentItem(newPosition, true)
            highlightsHandler!!.postDelayed(this, 5000)
        }
    }
    /**
     * Handles carousel button actions: a null action or # does nothing, a /pelicula/ path opens
     * the matching film, and anything else opens as a web page.
     */
    var highlightListener: HighlightsAdapter.OnHighlightAction = object : HighlightsAdapter.OnHighlightAction {
        override fun onHighlightButtonClick(highlight: Highlights?) {
            val buttonAction = highlight?.buttonAction

            if (buttonAction != null) {
                if (buttonAction != "#") {
                    if (buttonAction.startsWith("/pelicula/")) {
                        // The last path segment, with hyphens turned into spaces, is used as the
                        // film name: /pelicula/el-gran-viaje looks up el gran viaje. When there is
                        // no match, nothing opens, and the web branch is skipped either way.
                        val lastSlash = buttonAction.lastIndexOf("/")
                        var filmSlug = buttonAction.substring(lastSlash + 1)
                        filmSlug = filmSlug.replace("-", " ")
                        val billboard = CoreApplication.appContext
                        val currentFilm = billboard.getFilmByName(filmSlug)
                        if (currentFilm != null) {
                            showFilm(currentFilm)
                        }
                        return
                    }
                    // Otherwise the action is a website URL.
                    run {
                        // Every web action gets "App=1" appended, after "?" or after "&" when a
                        // query string is already present. Paths that do not start with
                        // "http" (so both http and https URLs pass unchanged) get the site host
                        // prepended first. For example, "/promo" becomes the host followed by
                        // "/promo?App=1".
                        val separator = if (buttonAction.contains("?")) "&" else "?"
                        var url = buttonAction + separator + "App=1"
                        // Case that the URL is missing the host.
                        if (!buttonAction.startsWith("http")) {
                            url = "https://www.movie-theater.example" + buttonAction + separator + "App=1"
                        }
                        val intent = Intent(this@MainActivity, WebActivity::class.java)
                        intent.putExtra("EXTRA_URL", url)
                        // Every highlight page is opened with EXTRA_ALLOW_LOGIN set to false.
                        intent.putExtra("EXTRA_ALLOW_LOGIN", false)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Taps on billboard rows reuse the film picker's decision path; the row's category is ignored.
     */
    var billboardListener: BillboardRowLayout.OnBillboardRowClick = object : BillboardRowLayout.OnBillboardRowClick {
        override fun onBillboardRowItemClick(basicFilm: Film?, category: Int) {
            onFilmDialogItemClick(basicFilm)
        }
    }

    /**
     * Reports this screen as Home for both arguments of AnalyticsScreen.
     */
    override fun analyticsScreen(): AnalyticsScreen {
        return AnalyticsScreen("Home", "Home")
    }
}
