/*
 * Shared base for the app's activities. It builds the custom action bar with the points and
 * tickets balances, the fading drawer menu and the account panel, and routes their taps to web
 * pages or native screens. Taps that need a signed-in member go through navigate: it stores the
 * target in pendingLoginTarget, launches login for a result, and onLoginSuccess replays the
 * target. Push topic subscriptions follow the member type on every create and are dropped on
 * logout. It also provides progress and alert dialogs, a single-listener location query that feeds
 * the application, and a pop-in message driven by app settings.
 */
package com.melvitec.cinemark.activities

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.MainActivity
import com.melvitec.cinemark.R
import com.melvitec.cinemark.analytics.AnalyticsRegistry
import com.melvitec.cinemark.analytics.AnalyticsScreen
import com.melvitec.cinemark.analytics.AnalyticsTracker
import com.melvitec.cinemark.model.BillboardItem
import com.melvitec.cinemark.model.Member
import com.melvitec.cinemark.sqlite.NotificationDatabaseHelper
import com.melvitec.cinemark.utils.FontCache
import com.melvitec.cinemark.views.DrawerMenuView
import com.melvitec.cinemark.views.FontButton
import java.io.Serializable
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Open so that each screen can extend it. Subclasses hook in through analyticsScreen,
 * onLoginSuccess, onLoginCancel and onLocationUpdated. They call showActionBar or showSubActionBar
 * after their content view is set, because both look up rootView by the view_activity id.
 */
public open class BaseActivity : AppCompatActivity() {
    /**
     * Values here are per process and shared by every activity instance. The var entries can be
     * reassigned at runtime from anywhere.
     */
    companion object {
        private const val PREFS_NAME = "MyPrefs"
        private const val KEY_NOTIFICATION_VISIBLE = "notificationVisible"
        var MODULE_USER = 1
        var MODULE_CANDY = 2
        var MODULE_CINEFAN = 3

        /**
         * Set by the drawer billboard click from the chosen item's id. Because it is static, it
         * outlives the activity that set it.
         */
        @JvmField
        var premium: Boolean = false

        /**
         * Request code that queryLocation passes to requestPermissions and that
         * onRequestPermissionsResult matches.
         */
        const val REQUEST_LOCATION_PERMISSION = 1340
        /**
         * Request code used by login and matched in onActivityResult. A subclass that launches
         * another activity for a result with this same code has that result treated as a login
         * outcome.
         */
        @JvmField
        var REQEST_LOGIN = 932
        private const val REQUEST_LOCATION_ENABLE = 123
        var MODULE_BILLBOARD = 0
        const val REQUEST_TRANSACTION = 11111
        @JvmField
        var RESULT_TRANSACTION_END = 88329
    }

    /**
     * ProgressDialog owned by showProgress and hideProgress. It is reset to null when a showing
     * dialog is dismissed.
     */
    var progress: ProgressDialog? = null
    /**
     * Serves as the drawer's open flag for toggleMenu and onBackPressed. It is set when the drawer
     * is created and cleared only at the end of the hide fade.
     */
    var menuView: DrawerMenuView? = null
    /**
     * Custom bar inflated by showActionBar. The account panel animations translate it, and
     * navigate uses its grandparent as the frame that hosts the panel.
     */
    var view_actionbar: View? = null
    /**
     * Account panel currently placed in the content frame. Each navigate to button_user replaces
     * it.
     */
    var menuCuenta: View? = null;
    /**
     * Activity root found by the view_activity id in showActionBar or showSubActionBar, and null
     * before either runs. It hosts the drawer and is searched for the main container that the
     * panel animations slide.
     */
    var rootView: ViewGroup? = null
    /**
     * Non-cancelable transparent dialog built once in onCreate, so showProgresDialog and
     * hideProgresDialog depend on onCreate having run.
     */
    var progressDialog: AlertDialog? = null
    /**
     * Bell button and unread badge, both assigned only in showActionBar.
     */
    var notiButton: ImageView? = null
    var notificationCircle: ImageView? = null
    private var isReceiverRegistered = false;

    /**
     * Resolved from AnalyticsRegistry on first use, so the registry is not touched until a screen
     * view or event is logged.
     */
    protected val analyticsTracker: AnalyticsTracker by lazy { AnalyticsRegistry.get() }

    /**
     * Logs a select_content event whose item_name joins the trimmed menu and optional sub menu.
     * For example, (" Cine Fan ", "Como funciona") gives "Cine Fan - Como funciona", while a null
     * or blank sub menu gives just "Cine Fan". A blank menu logs nothing.
     */
    protected fun trackMenuSelection(menu: String, subMenu: String? = null) {
        val menuName = menu.trim()
        if (menuName.isEmpty()) return
        val itemName = buildString {
            append(menuName)
            val subName = subMenu?.trim().orEmpty()
            if (subName.isNotEmpty()) {
                append(" - ")
                append(subName)
            }
        }
        analyticsTracker.logEvent("select_content") {
            putString("content_type", "hyperlink")
            putString("item_name", itemName)
            putString("content_location", "menu")
        }
    }

    /**
     * Maps a drawer button id to its analytics (menu, sub menu) pair. Any id not listed here is
     * not logged.
     */
    private fun trackDrawerOption(optionId: Int) {
        val selection = when (optionId) {
            R.id.menu_button_complejos -> "Peliculas" to "Cines"
            R.id.menu_button_precios_vigentes -> "Peliculas" to "Precios vigentes"
            R.id.menu_button_formatos -> "Peliculas" to "Formatos"
            R.id.menu_button_informacion_general -> "Peliculas" to "Informacion general"
            R.id.menu_button_cumpleanos_grupos -> "Peliculas" to "Cumpleanos y grupos"
            R.id.menu_button_zona_gamer -> "Peliculas" to "Zona gamer"
            R.id.menu_button_ventas_corporativas -> "Peliculas" to "Ventas corporativas"
            R.id.menu_button_cinefan_home -> "Cine Fan" to "Inicio"
            R.id.menu_button_cinefan_how -> "Cine Fan" to "Como funciona"
            R.id.menu_button_cinefan_plus -> "Cine Fan" to "Cine Fan Plus"
            R.id.menu_button_cinefan_contests -> "Cine Fan" to "Concursos"
            R.id.menu_button_cinefan_exchanges -> "Cine Fan" to "Canjes"
            R.id.menu_button_cinefan_faqs -> "Cine Fan" to "Preguntas frecuentes"
            R.id.menu_button_candy_home -> "Candy" to "Todos los productos"
            // Top-level entries carry a null sub menu, so only the menu name is logged for them.
            R.id.menu_button_store -> "Store" to null
            R.id.menu_button_regala_cine -> "Regala cine" to null
            R.id.menu_button_cybermonday -> "CyberMonday" to null
            R.id.menu_button_promociones -> "Promociones" to null
            else -> null
        }
        if (selection != null) {
            trackMenuSelection(selection.first, selection.second)
        }
    }


    /**
     * Receives taps from DrawerMenuView, and toggleMenu attaches it to each new drawer. Each
     * option branch logs the tap, opens its screen and then calls toggleMenu. Because the drawer
     * is open at that point, toggleMenu fades it out.
     */
    var drawerListener: DrawerMenuView.OnDrawerMenuViewClick =
        object : DrawerMenuView.OnDrawerMenuViewClick {
            override fun onDrawerBillboardClick(item: BillboardItem?) {
                Log.d("DRAWER", "CLICK EN " + item?.billboardId)
                trackMenuSelection("Peliculas", item?.title)

                val intent: Intent

                // premium becomes true only for billboard id 21. It becomes false for any other id
                // or a null item.
                premium = item?.billboardId == 21
                // MainActivity receives the billboard as its filter extra, and this activity
                // finishes afterwards, so it is not left on the back stack.
                intent = Intent(this@BaseActivity, MainActivity::class.java)
                intent.putExtra(MainActivity.EXTRA_FILTER_BILLBOARD, item as Serializable?)
                intent.also { startActivity(it) }

                this@BaseActivity.finish()
            }

            override fun onDrawerOptionClick(optionId: Int) {

                // Tracking runs before any branch, so every listed id is logged even though only
                // some branches then start a screen.
                trackDrawerOption(optionId)

                // Most branches open WebActivity with an EXTRA_URL. Formats, contests and
                // exchanges open native screens instead, and candy goes through navigate, which
                // may require login first.
                if (optionId == R.id.menu_button_complejos) {
                    val intent =
                        Intent(
                            this@BaseActivity,
                            WebActivity::class.java
                        )
                    intent.putExtra("EXTRA_URL", "https://www.cinemas.example/cines")
                    startActivity(intent)

                    toggleMenu()
                } else if (optionId == R.id.menu_button_precios_vigentes) {
                    val intent =
                        Intent(
                            this@BaseActivity,
                            WebActivity::class.java
                        )
                    intent.putExtra("EXTRA_URL", "https://www.cinemas.example/precios")
                    startActivity(intent)

                    toggleMenu()
                } else if (optionId == R.id.menu_button_formatos) {
                    val intent =
                        Intent(
                            this@BaseActivity,
                            FormatsActivity::class.java
                        )
                    intent.putExtra("EXTRA_URL", "https://www.cinemas.example/formatos")
                    startActivity(intent)

                    toggleMenu()
                } else if (optionId == R.id.menu_button_informacion_general) {
                    val intent =
                        Intent(
                            this@BaseActivity,
                            WebActivity::class.java
                        )
                    intent.putExtra(
                        "EXTRA_URL",
                        "https://www.theaters.example/cines#informaciongeneral?App=1"
                    )
                    startActivity(intent)

                    toggleMenu()
                } else if (optionId == R.id.menu_button_cumpleanos_grupos) {
                    val intent =
                        Intent(
                            this@BaseActivity,
                            WebActivity::class.java
                        )
                    intent.putExtra(
                        "EXTRA_URL",
                        "https://www.cinemas.example/cumplesygrupos"
                    )
                    startActivity(intent)

                    toggleMenu()
                } else if (optionId == R.id.menu_button_zona_gamer) {
                    val intent =
                        Intent(
                            this@BaseActivity,
                            WebActivity::class.java
                        )
                    intent.putExtra(
                        "EXTRA_URL",
                        "https://www.theaters.example/zonagamer?App=1"
                    )
                    startActivity(intent)

                    toggleMenu()
                } else if (optionId == R.id.menu_button_ventas_corporativas) {
                    val intent =
                        Intent(
                            this@BaseActivity,
                            WebActivity::class.java
                        )
                    intent.putExtra(
                        "EXTRA_URL",
                        "https://www.cinemas.example/ventascorporativas"
                    )
                    startActivity(intent)

                    toggleMenu()
                } else if (optionId == R.id.menu_button_cinefan_home) {
                    val intent =
                        Intent(
                            this@BaseActivity,
                            WebActivity::class.java
                        )
                    intent.putExtra("EXTRA_URL", "https://www.cinemas.example/cinefan")
                    startActivity(intent)

                    toggleMenu()
                } else if (optionId == R.id.menu_button_cinefan_how) {
                    val intent =
                        Intent(
                            this@BaseActivity,
                            WebActivity::class.java
                        )
                    intent.putExtra(
                        "EXTRA_URL",
                        "https://www.theaters.example/comofunciona?App=1"
                    )
                    startActivity(intent)

                    toggleMenu()
                } else if (optionId == R.id.menu_button_cinefan_plus) {
                    val intent =
                        Intent(
                            this@BaseActivity,
                            WebActivity::class.java
                        )
                    intent.putExtra("EXTRA_URL", "https://www.cinemas.example/cinefan")
                    startActivity(intent)

                    toggleMenu()
                } else if (optionId == R.id.menu_button_store) {
                    val intent =
                        Intent(
                            this@BaseActivity,
                            WebActivity::class.java
                        )

                    // The session token is read from the cmkPrefs preferences and concatenated
                    // into the redirect query. A missing key returns the getString default, which
                    // is non-null, so the !! does not throw for an absent token.
                    val prefs =
                        CoreApplication.getAppContext().getSharedPreferences(
                            "cmkPrefs",
                            MODE_PRIVATE
                        )
                    val token = prefs.getString("sessionToken", "")!!

                    intent.putExtra(
                        "EXTRA_URL",
                        "https://api.theaters.example/WSNSVistaB2B-v4/nsWebRedirect.aspx?SessionToken=" + token + "&Url=store"
                    )
                    startActivity(intent)

                    toggleMenu()
                } else if (optionId == R.id.menu_button_regala_cine) {
                    val intent =
                        Intent(
                            this@BaseActivity,
                            WebActivity::class.java
                        )

                    // Same token lookup as the store branch; only the Url target of the redirect
                    // differs.
                    val prefs =
                        CoreApplication.getAppContext().getSharedPreferences(
                            "cmkPrefs",
                            MODE_PRIVATE
                        )
                    val token = prefs.getString("sessionToken", "")!!

                    intent.putExtra(
                        "EXTRA_URL",
                        "https://api.theaters.example/WSNSVistaB2B-v4/nsWebRedirect.aspx?SessionToken=" + token + "&Url=regalacine"
                    )
                    startActivity(intent)

                    toggleMenu()
                } else if (optionId == R.id.menu_button_cybermonday) {
                    val intent =
                        Intent(
                            this@BaseActivity,
                            WebActivity::class.java
                        )
                    intent.putExtra(
                        "EXTRA_URL",
                        "http://www.theaters.example/CyberMonday"
                    )
                    startActivity(intent)

                    toggleMenu()
                } else if (optionId == R.id.menu_button_cinefan_contests) {
                    val intent =
                        Intent(
                            this@BaseActivity,
                            ContestsActivity::class.java
                        )
                    startActivity(intent)

                    toggleMenu()
                } else if (optionId == R.id.menu_button_cinefan_exchanges) {
                    val intent =
                        Intent(
                            this@BaseActivity,
                            ExchangesActivity::class.java
                        )
                    startActivity(intent)

                    toggleMenu()
                } else if (optionId == R.id.menu_button_cinefan_faqs) {
                    val intent =
                        Intent(
                            this@BaseActivity,
                            WebActivity::class.java
                        )
                    intent.putExtra(
                        "EXTRA_URL",
                        "https://www.theaters.example/preguntasfrecuentes?App=1"
                    )
                    startActivity(intent)

                    toggleMenu()
                } else if (optionId == R.id.menu_button_candy_home) {
                    // Candy is the only drawer entry routed through navigate. Without a member,
                    // the drawer still closes while login runs, and CandyActivity opens later from
                    // onLoginSuccess.
                    navigate(optionId)

                    toggleMenu()
                } else if (optionId == R.id.menu_button_promociones) {
                    val intent =
                        Intent(
                            this@BaseActivity,
                            WebActivity::class.java
                        )
                    intent.putExtra(
                        "EXTRA_URL",
                        "https://www.cinemas.example/promociones"
                    )
                    startActivity(intent)

                    toggleMenu()
                }
            }
        }

    protected var isPendingAccount = false;
    /**
     * Id to replay after login. 0 means nothing is pending, and navigate restores 0 after a
     * signed-in run.
     */
    protected var pendingLoginTarget: Int = 0;
    /**
     * Assigned by queryLocation and null until that method gets past its permission check.
     */
    protected var locationManager: LocationManager? = null
    /**
     * The single listener that queryLocation registers. It is kept so that a new query and
     * onDestroy can unregister it.
     */
    private var activeLocationListener: LocationListener? = null

    /**
     * Subscriptions are refreshed first. Then, if no member is signed in, every topic is dropped.
     * Subclasses call super before their own setup so that progressDialog exists.
     */
    open override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        updateSuscriptionNotificationPush()

        progressDialog = AlertDialog.Builder(this, R.style.TransparentDialog)
            .setView(R.layout.progress_dialog)
            .setCancelable(false)
            .create()

        if (CoreApplication.getAppContext().member == null) {
            unsuscribeFirebaseNotificationPush()
        }

        // A light grey status bar combined with the light-status-bar flag draws dark icons on the
        // light background.
        this.window.statusBarColor = ContextCompat.getColor(this, R.color.lightGrey)
        this.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR // For light status bar

        // Content draws behind the system bars, and enableEdgeToEdge then applies the edge-to-edge
        // setup, so layouts must pad for insets themselves.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false)

        enableEdgeToEdge()
    }

    /**
     * Activa el modo inmerso sobre [root] usando la API unificada de androidx.
     * Oculta los system bars y los muestra brevemente al deslizar desde el borde.
     */
    protected fun enterImmersive(root: View) {
        // Each call builds a fresh controller on this activity's window; nothing is kept between
        // enterImmersive and exitImmersive.
        val controller = WindowInsetsControllerCompat(window, root)
        controller.hide(WindowInsetsCompat.Type.systemBars())
        controller.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    /** Sale del modo inmerso y restaura los system bars. */
    protected fun exitImmersive(root: View) {
        val controller = WindowInsetsControllerCompat(window, root)
        controller.show(WindowInsetsCompat.Type.systemBars())
    }

    /**
     * Subclasses opt into screen tracking by returning a non-null analyticsScreen. After that, if
     * the application's wasInBackground flag is set, the app restarts through CoreApplication; any
     * exception is printed and ignored.
     */
    override fun onResume() {
        super.onResume()
        analyticsScreen()?.let { screen ->
            analyticsTracker.logScreenView(screen.screenClass, screen.screenName)
        }

        try {
            if (CoreApplication.wasInBackground) {
                CoreApplication.getAppContext().restartApp(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    protected override fun onPause() {
        super.onPause()
    }

    /**
     * Unregisters the location listener before super, so the manager stops calling into this
     * activity, and then clears the field.
     */
    override fun onDestroy() {
        activeLocationListener?.let { locationManager?.removeUpdates(it) }
        activeLocationListener = null
        super.onDestroy()
    }

    /**
     * Shows the unread badge. notificationCircle is assigned only in showActionBar, so the !!
     * throws if that method has not run.
     */
    private fun mostrarNotificacion() {
        notificationCircle!!.visibility = View.VISIBLE
        notificationCircle!!.setImageResource(R.drawable.circle)
    }

    /**
     * Same background check as onResume, but without a try, so an exception from restartApp
     * propagates from onStart.
     */
    override fun onStart() {
        super.onStart()
        if (CoreApplication.wasInBackground) {
            CoreApplication.getAppContext().restartApp(this)
        }
    }

    /**
     * Replaces the support action bar's content with the view_actionbar layout and wires its menu,
     * user and bell buttons. supportActionBar must exist, or the !! throws. The method also sets
     * rootView, which the drawer and the account panel rely on.
     */
    protected fun showActionBar() {
        val actionBar: ActionBar? = supportActionBar
        actionBar!!.setDisplayShowTitleEnabled(false)
        actionBar.setDisplayUseLogoEnabled(false)
        actionBar.setDisplayHomeAsUpEnabled(false)
        actionBar.setDisplayShowCustomEnabled(true)
        actionBar.setDisplayShowHomeEnabled(false)
        val view: View = LayoutInflater.from(this).inflate(R.layout.view_actionbar, null)
        this.view_actionbar = view
        val textPts: TextView = view.findViewById(R.id.textPts)
        val textEnt: TextView = view.findViewById(R.id.textEnt)
        val linearLayoutEntPts: LinearLayout = view.findViewById(R.id.linearLayoutEntPts)
        var typeTicks: Int?
        val member: Member?
        member = CoreApplication.getAppContext().member
        if (member != null) {
            try {
                // Tipo de saldo que contiene las entradas segun la membresia
                typeTicks = when (member.typeSocio) {
                    "CINE FAN" -> 4
                    "CINE FAN +" -> 4
                    "CINE FAN BLACK" -> 9
                    else -> null
                }

                if (typeTicks != null) {
                    linearLayoutEntPts.visibility = View.VISIBLE

                    val loyaltyData = member.loyaltyData

                    // Balance type 1 is shown as points, and the type chosen above is shown as
                    // tickets. Null items and other types are skipped, and a later match
                    // overwrites an earlier one.
                    loyaltyData?.balancesTypes?.forEach { item ->
                        if (item != null && item.balanceTypeID == 1) {
                            val points = item.points
                            // The US number formatter uses '.' as its grouping separator, so 12345
                            // points show as "PUNTOS: 12.345".
                            val formatter1 = NumberFormat.getNumberInstance(Locale.US) as DecimalFormat
                            val symbols1 = formatter1.decimalFormatSymbols
                            symbols1.groupingSeparator = '.'
                            symbols1.decimalSeparator = '.'
                            formatter1.decimalFormatSymbols = symbols1
                            textPts.text = "PUNTOS: " + formatter1.format(points)
                        } else if (item != null && item.balanceTypeID == typeTicks) {
                            // Tickets show the raw value without grouping.
                            textEnt.text = "TUS ENTRADAS: " + item.points
                        }
                    }
                } else {
                    linearLayoutEntPts.visibility = View.GONE
                }
            } catch (e: Exception) {
            }
        }
        actionBar.setCustomView(view)
        // rootView is looked up after the custom view is set. Without a view_activity view it
        // stays null, and toggleMenu's addView then fails silently.
        rootView = this.findViewById(R.id.view_activity)

        try {
            view.findViewById<ImageButton>(R.id.button_menu).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(view: View) {
                    toggleMenu()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The notifications icon is shown only when the application-wide flag is on; otherwise the
        // layout's default visibility is kept.
        if (CoreApplication.notifications) {
            view.findViewById<ImageView>(R.id.icon_notifications).visibility = View.VISIBLE
        }

        view.findViewById<ImageButton>(R.id.button_user).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                navigate(R.id.button_user)
            }
        })

        // Tapping the bell hides the badge first and then opens Notificaciones, using the base
        // context as the intent source.
        this.notiButton = view.findViewById<ImageView>(R.id.button_notification)
        this.notificationCircle = view.findViewById<ImageView>(R.id.notificationCircle)

        notiButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ocultarNotificacion()
                val intent1: Intent = Intent(getBaseContext(), Notificaciones::class.java)
                startActivity(intent1)
            }
        })
    }

    /**
     * INVISIBLE keeps the badge's space in the layout, so the bar does not shift. The receiver
     * flag is cleared along with it.
     */
    private fun ocultarNotificacion() {
        notificationCircle!!.visibility = View.INVISIBLE
        isReceiverRegistered = false
    }

    /**
     * Leaves the device in at most one member-type topic. All four topics are dropped first, then
     * at most one is subscribed by exact typeSocio match; for example, "CINE FAN +" subscribes
     * only CINE_FAN_PLUS. A type outside the four ends with no topic. With no member the method
     * does nothing, and onCreate drops the topics in that case.
     */
    fun updateSuscriptionNotificationPush() {
        val member: Member?
        member = CoreApplication.getAppContext().member
        if (member != null) {
            val memberType = member.typeSocio

            try {
                unsuscribeFirebaseNotificationPush()

                if (memberType == "BÁSICO") {
                    FirebaseMessaging.getInstance().subscribeToTopic("Basico")
                        .addOnCompleteListener(OnCompleteListener<Void> { })
                }

                if (memberType == "CINE FAN BLACK") {
                    FirebaseMessaging.getInstance().subscribeToTopic("CINE_FAN_BLACK")
                        .addOnCompleteListener(OnCompleteListener<Void> { })
                }

                if (memberType == "CINE FAN +") {
                    FirebaseMessaging.getInstance().subscribeToTopic("CINE_FAN_PLUS")
                        .addOnCompleteListener(OnCompleteListener<Void> { })
                }

                if (memberType == "CINE FAN") {
                    FirebaseMessaging.getInstance().subscribeToTopic("CINExFAN")
                        .addOnCompleteListener(OnCompleteListener<Void> { })
                }
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Slides the header and the main container back to translationX 0 over 580 ms and fades the
     * panel out. When the fade ends, it removes the panel and runs afterClose. main_container is
     * preferred over relLay_mainContainer. If neither is found, or rootView is null, the panel is
     * removed at once and afterClose runs synchronously, so the caller's action runs in both
     * cases.
     */
    private fun closeMenuCuentaAndRun(rootView: ViewGroup, menuCuentaView: View, afterClose: () -> Unit) {
        val headerAnimation = ObjectAnimator.ofFloat(view_actionbar, "translationX", 0f)
        headerAnimation.duration = 580
        headerAnimation.start()

        var mainContainer: ViewGroup? = null
        try {
            val actBase: ViewGroup? = this.rootView
            if (actBase != null) {
                mainContainer = actBase.findViewById<ViewGroup>(R.id.main_container)
                    ?: actBase.findViewById<ViewGroup>(R.id.relLay_mainContainer)
            }
        } catch (_: Exception) {
        }

        if (mainContainer != null) {
            val contentAnimation = ObjectAnimator.ofFloat(mainContainer, "translationX", 0f)
            contentAnimation.duration = 580
            contentAnimation.start()

            val fadeOut = ObjectAnimator.ofFloat(menuCuentaView, "alpha", 0f)
            fadeOut.duration = 580
            fadeOut.addListener(object : AnimatorListenerAdapter() {
                // Removal errors are swallowed so that afterClose still runs after the fade.
                override fun onAnimationEnd(animation: Animator) {
                    try {
                        rootView.removeView(menuCuentaView)
                    } catch (_: Exception) {
                    }
                    afterClose()
                }
            })
            fadeOut.start()
        } else {
            try {
                rootView.removeView(menuCuentaView)
            } catch (_: Exception) {
            }
            afterClose()
        }
    }

    /**
     * Drops all four member-type topics whatever the current membership. It serves as the reset
     * step before updateSuscriptionNotificationPush subscribes again, and runs on logout and for
     * guests.
     */
    fun unsuscribeFirebaseNotificationPush() {

        val topics = arrayOf(
            "Basico",
            "CINE_FAN_BLACK",
            "CINE_FAN_PLUS",
            "CINExFAN"
        )

        for (topic in topics) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
        }
    }

    /**
     * Entry point for actions that need a signed-in member. Without one, the target id is saved,
     * login is launched and the method returns, and onLoginSuccess later replays the target. With
     * a member, button_user opens the account panel, menu_button_candy_home starts CandyActivity,
     * and any other id does nothing.
     */
    protected fun navigate(module: Int) {
        if (CoreApplication.getAppContext().member == null) {
            this.pendingLoginTarget = module
            login()
            Log.e("ReturnCalled", "ReturnCalled")
            return
        }

        val movement: Int = module

        if (movement == R.id.button_user) {
            if (CoreApplication.getAppContext().member != null) {
                // Abrir panel lateral de usuario

                val animation = ObjectAnimator.ofFloat(view_actionbar, "translationX", 0f * resources.displayMetrics.density)
                animation.duration = 0


                animation.start()

                try {
                    // Resets relLay_mainContainer the same way. A null rootView throws at the !!,
                    // and that exception is printed and ignored.
                    val mainContainer = rootView!!.findViewById<ViewGroup>(R.id.main_container)


                    val animation2 = ObjectAnimator.ofFloat(rootView!!.findViewById<ViewGroup>(R.id.relLay_mainContainer), "translationX", 0f * resources.displayMetrics.density)
                    animation2.duration = 0

                    animation2.start()
                } catch (e: Exception) {
                    e.printStackTrace();
                }

                // The panel is hosted by the action bar view's grandparent, which must be a
                // FrameLayout. Otherwise the cast throws a ClassCastException that is not caught
                // here.
                val contentFrame = view_actionbar!!.parent.parent as FrameLayout


                // An older panel that is still attached is removed first, so repeated taps leave
                // only one panel in the frame.
                if (menuCuenta != null)
                    if ((menuCuenta!!.parent != null)) {
                        contentFrame.removeView(menuCuenta)
                    }; // Remove previous menu if exists

                menuCuenta = getMenuCuenta(contentFrame); // Create new menu
                contentFrame.addView(menuCuenta)
            }
        } else {
            // Navegar a CandyActivity
            if (movement == R.id.menu_button_candy_home) {
                // CandyActivity is started on top, and this activity stays on the back stack.
                val candy: Intent = Intent(this, CandyActivity::class.java)
                candy.putExtra("identificadors", "identificadors")

                startActivity(candy)
            }
        }
        pendingLoginTarget = 0
    }

    /**
     * Builds the account panel without attaching it, because attachToRoot is false. The caller
     * adds it to rootView2, and every close path removes it from that same parent. The exit taps
     * (outside area and close cross) slide the content back and fade the panel; item taps use
     * closeMenuCuentaAndRun before starting their screen.
     */
    protected fun getMenuCuenta(rootView2: ViewGroup): View {
        val menuCuenta: View
        menuCuenta = LayoutInflater.from(this).inflate(R.layout.menu_cuenta, rootView2, false)

        val userName: TextView = menuCuenta.findViewById<TextView>(R.id.menu_userName)
        val userName3: TextView = menuCuenta.findViewById<TextView>(R.id.menu_userName3)
        val userName2: TextView = menuCuenta.findViewById<TextView>(R.id.menu_userName2)
        val userName4: TextView = menuCuenta.findViewById<TextView>(R.id.menu_userName4)

        // FontCache may return null, and in that case the layout's own fonts stay.
        var gothamBlack: Typeface? = FontCache.get("Gotham-Black.otf", this)
        gothamBlack?.let {
            userName.setTypeface(it);
            userName3.setTypeface(it);
            userName2.setTypeface(it);
            userName4.setTypeface(it);
        }

        var gothamLight: Typeface? = FontCache.get("GothamHTFLight.otf", this)
        val phrase: TextView = menuCuenta.findViewById<TextView>(R.id.menu_userName5)
        if (gothamLight != null) {
            phrase.setTypeface(gothamLight)
            getSharedPreferences("sessionToken", MODE_PRIVATE).edit().clear().apply()
        }

        try {
            // A tap in the area outside the panel closes it over 580 ms. It resolves the container
            // like closeMenuCuentaAndRun but animates only when main_container exists, logging an
            // error otherwise. The fade always runs and removes the panel when it ends.
            menuCuenta.findViewById<RelativeLayout>(R.id.afueraMenu)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val animation = ObjectAnimator.ofFloat(view_actionbar, "translationX", 0f)
                        animation.duration = 580
                        animation.start()
                        try {
                            if (rootView!!.findViewById<ViewGroup>(R.id.main_container) != null) {
                                var mainContainer =
                                    rootView!!.findViewById<ViewGroup>(R.id.main_container)
                                        ?: rootView!!.findViewById<ViewGroup>(R.id.relLay_mainContainer)
                                if (mainContainer != null){
                                    mainContainer.invalidate();
                                }else{
                                    mainContainer =  rootView!!.findViewById<ViewGroup>(R.id.relLay_mainContainer)
                                }
                                val animation2 =
                                    ObjectAnimator.ofFloat(mainContainer, "translationX", 0f)
                                animation2.duration = 580
                                animation2.start()
                            } else {
                                Log.e("Error", "llego null")
                            }
                        } catch (e: Exception) {
                            Log.e("Error", "Click menu fuera")
                        }

                        // Ocultar menu cuenta
                        val aniAlpha = ObjectAnimator.ofFloat(menuCuenta, "alpha", 0f)
                        aniAlpha.duration = 580


                        aniAlpha.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                rootView2.removeView(menuCuenta)
                            }
                        })

                        aniAlpha.start()
                    }
                })

            // Same close as the outside tap, except that it falls back to relLay_mainContainer
            // when main_container is missing.
            menuCuenta.findViewById<ImageView>(R.id.menu_cruzBut)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val animation = ObjectAnimator.ofFloat(view_actionbar, "translationX", 0f)
                        animation.duration = 580
                        animation.start()
                        try {
                            var mainContainer =
                                rootView!!.findViewById<ViewGroup>(R.id.main_container)
                            if(mainContainer == null){
                                mainContainer =  rootView!!.findViewById<ViewGroup>(R.id.relLay_mainContainer)
                            }
                            if (mainContainer != null) {
                                mainContainer.invalidate();
                            }

                            val animation2 = ObjectAnimator.ofFloat(mainContainer, "translationX", 0f)
                            animation2.duration = 580

                            animation2.start()
                        } catch (e: Exception) {

                            Log.e("Error", "Click menu fuera")
                        }

                        // Ocultar menu cuenta
                        val aniAlpha2 = ObjectAnimator.ofFloat(menuCuenta, "alpha", 0f)

                        aniAlpha2.duration = 580

                        aniAlpha2.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                rootView2.removeView(menuCuenta)
                            }
                        })

                        aniAlpha2.start()
                    }
                })

            // Click en Mis Compras
            menuCuenta.findViewById<RelativeLayout>(R.id.relLayMisCompras).setOnClickListener {
                closeMenuCuentaAndRun(rootView2, menuCuenta) {
                    startActivity(Intent(this, AccountActivity::class.java))
                }
            }

            // Campana de Notificaciones
            val miCuenta: RelativeLayout = menuCuenta.findViewById(R.id.relLayMiCuenta)
            if (CoreApplication.notifications) {
                menuCuenta.findViewById<ImageView>(R.id.icon_notifications).visibility = View.VISIBLE
            }

            // click en Mi Cuenta
            miCuenta.setOnClickListener {
                closeMenuCuentaAndRun(rootView2, menuCuenta) {
                    startActivity(Intent(this, ProfileActivity::class.java))
                }
            }

            // Click en Mi Tarjeta
            val miTarjeta: RelativeLayout = menuCuenta.findViewById(R.id.relLayMiTarjeta)
            // Without a loyalty card number, the panel stays open, an error dialog shows and a
            // failure event with the member id is logged. Otherwise the panel closes and
            // MiTarjetaActivity opens.
            miTarjeta.setOnClickListener {
                val member: Member? = CoreApplication.getAppContext().member
                val cardNumber = member?.loyaltyData?.cardNumber

                if (cardNumber == null) {
                    showDialog("Usted no posee tarjeta CineFan", "Error")
                    analyticsTracker.logEvent("noPoseeTarjetaCinefanERROR") {
                        putString("MemberId", member?.memberId)
                    }
                    return@setOnClickListener
                }
                closeMenuCuentaAndRun(rootView2, menuCuenta) {
                    startActivity(Intent(this, MiTarjetaActivity::class.java))
                }
            }

            // Click en Cerrar Sesión
            menuCuenta.findViewById<RelativeLayout>(R.id.relLayCerrarSesion).setOnClickListener {
                // Logout runs in this order: topics are dropped while the member is still known,
                // then the member and the in-memory notifications are cleared. Next the messaging
                // token is deleted and all rows of the "notifications" table are removed. Finally
                // MainActivity starts and this activity finishes.
                closeMenuCuentaAndRun(rootView2, menuCuenta) {
                    unsuscribeFirebaseNotificationPush()
                    CoreApplication.getAppContext().clearMember()
                    CoreApplication.getAppContext().getNotificationAdd().clear()

                    // The helper opens the database only for the delete and is closed right after
                    // it.
                    val dbHelper = NotificationDatabaseHelper(applicationContext)
                    FirebaseMessaging.getInstance().deleteToken()
                    dbHelper.readableDatabase.delete("notifications", null, null)
                    dbHelper.close()

                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                }
            }

            // The level icon sits inside the Mi Tarjeta row, so it is hidden together with that
            // row.
            val cruzIcon: ImageView = miTarjeta.findViewById<ImageView>(R.id.menu_cruzBut4)

            // Cargar datos del miembro
            val member: Member? = CoreApplication.getAppContext().member
            member?.apply {
                // The first name is uppercased with the device's default locale.
                userName.text = "¡HOLA ${firstName?.uppercase(Locale.getDefault())}!"

                // visibilidad de Mi Tarjeta
                miTarjeta.visibility = if (loyaltyLevel > 1) View.VISIBLE else View.GONE;

                // Obtener configuración global
                try { val settings = CoreApplication.getAppContext().appSettings } catch (e: NullPointerException) { CoreApplication.getAppContext().loadAppSettings(); showDialog("No se pudo obtener configuracion, verifique la conexión y vuelva a ingresar","Error conexion", object :
                    DialogInterface.OnClickListener{ override fun onClick(p0: DialogInterface?, p1: Int) {
                        finish()
                    }})}

                // Asignar icono según nivel
                when (loyaltyLevel) {
                    2 -> cruzIcon.setImageDrawable(ContextCompat.getDrawable(this@BaseActivity, R.drawable.recurso_2))
                    3 -> cruzIcon.setImageDrawable(ContextCompat.getDrawable(this@BaseActivity, R.drawable.recurso_1))
                    4 -> cruzIcon.setImageDrawable(ContextCompat.getDrawable(this@BaseActivity, R.drawable.recurso_3))

                    else ->{}
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return menuCuenta
    }

    /**
     * Secondary bar whose back button finishes this activity. Unlike showActionBar, every step is
     * skipped when there is no support action bar.
     */
    public fun showSubActionBar() {
        var actionBar: ActionBar? = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false)
        }
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false)
        }
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false)
        }
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true)
        }
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false)
        }
        val view: View = LayoutInflater.from(this).inflate(R.layout.view_actionbar_sub, null)

        if (actionBar != null) {
            actionBar.setCustomView(view)
        }
        rootView = this.findViewById<ViewGroup>(R.id.view_activity)


        view.findViewById<ImageButton>(R.id.button_back).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    /**
     * Same bar as above, but back starts MainActivity without finishing this one, and the view is
     * returned so the caller can fill it.
     */
    protected fun showSubActionBar(returnView: Boolean): View {
        var actionBar: ActionBar? = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false)
        }
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false)
        }
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false)
        }
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true)
        }
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false)
        }
        val view: View = LayoutInflater.from(this).inflate(R.layout.view_actionbar_sub, null)
        if (actionBar != null) {
            actionBar.setCustomView(view)
        }
        rootView = this.findViewById<ViewGroup>(R.id.view_activity)


        view.findViewById<ImageButton>(R.id.button_back).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val intent: Intent = Intent(this@BaseActivity, MainActivity::class.java)
                startActivity(intent)
            }
        })

        return view
    }

    /**
     * Opens the drawer when menuView is null and closes it otherwise, both with the system's short
     * fade. Opening builds a fresh DrawerMenuView, attaches drawerListener and adds the view to
     * rootView. Closing nulls menuView only when the fade ends, so a call during that fade takes
     * the hide branch again on the same view.
     */
    protected fun toggleMenu() {
        if (menuView == null) {
            // Display
            menuView = DrawerMenuView(this)

            val buttonCyberMonday: FontButton = menuView!!.findViewById<FontButton>(R.id.menu_button_cybermonday)

            // The CyberMonday entry is visible only when now is strictly after the start and
            // strictly before the end of a fixed window. Calendar.set keeps the current
            // time-of-day fields, so both bounds carry the hour and minute of this call.
            val date = Calendar.getInstance()

            val startDate = Calendar.getInstance()
            startDate.set(2023, Calendar.NOVEMBER, 5)

            val endDate = Calendar.getInstance()
            endDate.set(2023, Calendar.NOVEMBER, 12)

            if (date.getTime().after(startDate.getTime()) && date.getTime()
                    .before(endDate.getTime())
            ) {
                buttonCyberMonday.setVisibility(View.VISIBLE)
            } else {
                buttonCyberMonday.setVisibility(View.GONE)
            }

            // The drawer starts fully transparent and fades to opaque over the short animation
            // time.
            menuView!!.setAlpha(0.0f)
            menuView!!.setOnDrawerOptionClick(drawerListener)
            menuView!!.animate()
                .alpha(1.0f)
                .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime)
                    .toLong())
                .setListener(null)

            // If rootView is null, the NullPointerException is swallowed. menuView stays set, so
            // the next call takes the hide branch.
            try {
                rootView!!.addView(menuView)
            } catch (e: NullPointerException) {
            }
        } else {
            // Hide
            menuView!!.animate()
                .alpha(0f)
                .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime)
                    .toLong())
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    // Removal and the null reset happen only here, after the fade has finished.
                    override fun onAnimationEnd(animation: Animator) {
                        rootView?.removeView(menuView)
                        menuView = null
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
        }
    }

    /**
     * Replaces any visible ProgressDialog with a new indeterminate, non-cancelable one. Nothing is
     * shown while the activity is finishing, and errors are logged rather than thrown.
     */
    fun showProgress(title: String) {
        try {
            if (progress != null && progress!!.isShowing) {
                Log.e("BaseActivity", "habia una ventana abierta");
                progress!!.dismiss()
                progress = null
            }

            if (!isFinishing) {

                progress =
                    ProgressDialog(
                        this,
                        android.R.style.Theme_DeviceDefault_Light_Dialog_Alert
                    )
                progress!!.setMessage(title)
                progress!!.isIndeterminate = true
                progress!!.setCancelable(false)
                progress!!.show()
            }
        } catch (e: Exception) {
            Log.e("ERROR", "Error mostrando progreso: " + e.message)
        }
    }

    /**
     * Dismisses and forgets the dialog only when it is showing; a dialog that exists but is not
     * showing keeps its reference.
     */
    fun hideProgress() {
        if ((progress != null) && (progress!!.isShowing)) {
            progress!!.dismiss()
           progress = null
        }
    }

    /**
     * Plain alert whose OK dismisses only while the activity is still alive. Showing is skipped
     * when the activity is finishing, and a BadTokenException or any other error from show is
     * logged.
     */
    fun showDialog(message: String?, title: String?) {
        val alertDialog: AlertDialog.Builder =
            AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)

        alertDialog.setMessage(message)
        alertDialog.setTitle(title)

        alertDialog.setPositiveButton("OK",
            object : DialogInterface.OnClickListener  {
                override fun onClick(di: DialogInterface, which: Int) {
                    if (!this@BaseActivity.isFinishing && !isDestroyed()) {
                        di.dismiss()
                    }
                }
            })

        try {
            if (!isFinishing) {
            alertDialog.show()
            }
        } catch (e: WindowManager.BadTokenException) {
            Log.e("Error", e.message.toString())
        } catch (e: Exception) {
            Log.e("ERROR GENERICO", e.message.toString())
        }
    }

    /**
     * Takes a SpannableString so that styled spans in the message, such as bold, are kept. Only
     * BadTokenException is caught, and there is no finishing check before showing.
     */
    fun showDialogNegrita(message: SpannableString, title: String) {
        val alertDialog: AlertDialog.Builder =
            AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)

        alertDialog.setMessage(message)
        alertDialog.setTitle(title)

        alertDialog.setPositiveButton("OK",
            object : DialogInterface.OnClickListener{
                override fun onClick(di: DialogInterface, which: Int) {
                    if (!isFinishing && !isDestroyed()) {
                        di.dismiss()
                    }
                }
            })

        try {
            alertDialog.show()
        } catch (e: WindowManager.BadTokenException) {
        }
    }

    /**
     * OK also starts MainActivity from the given context. If showing fails with a
     * BadTokenException, a generic error dialog is tried instead.
     */
    fun showDialogPersonal(message: String, title: String, context: Context) {
        var alertDialog: AlertDialog.Builder =
            AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)

        alertDialog.setMessage(message)
        alertDialog.setTitle(title)

        alertDialog.setPositiveButton("OK",
            object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, which: Int) {
                    if (!isFinishing && !isDestroyed()) {
                        di.dismiss()
                    }
                    var intent: Intent = Intent(context, MainActivity::class.java)
                    startActivity(intent)
                }
            })

        try {
            alertDialog.show()
        } catch (e: WindowManager.BadTokenException) {
            showDialog("Error BaseActivity", "Error")
        }
    }

    /**
     * Like showDialog, but show is not wrapped in a try, so a failure to show propagates to the
     * caller.
     */
    fun showDialogOkDismiss(message: String, title: String) {
        val alertDialog: AlertDialog.Builder =
            AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)

        alertDialog.setMessage(message)
        alertDialog.setTitle(title)

        alertDialog.setPositiveButton("OK",
            object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, which: Int) {
                    if (!isFinishing && !isDestroyed()) {
                        di.dismiss()
                    }
                }
            })

        alertDialog.show()
    }

    /**
     * The caller's listener handles OK, and with null the button just closes the dialog. Nothing
     * here is caught.
     */
    fun showDialog(
        message: String?,
        title: String,
        listener: DialogInterface.OnClickListener?
    ) {
        val alertDialog: AlertDialog.Builder =
            AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)

        alertDialog.setMessage(message)
        alertDialog.setTitle(title)

        alertDialog.setPositiveButton("OK", listener)

        alertDialog.show()
    }

    /**
     * The outcome arrives in onActivityResult under REQEST_LOGIN.
     */
    fun login() {
        startActivityForResult(
            Intent(this, LoginActivity::class.java),
            REQEST_LOGIN
        )
    }

    /**
     * Only REQEST_LOGIN is handled here. RESULT_OK calls onLoginSuccess, and any other result
     * code, including a cancelled login, calls onLoginCancel. super runs afterwards for every
     * request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQEST_LOGIN) {
            if (resultCode == RESULT_OK) {
                this.onLoginSuccess()
            } else {
                this.onLoginCancel()
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Null means that onResume logs no screen view.
     */
    protected open fun analyticsScreen(): AnalyticsScreen? = null

    /**
     * pendingLoginTarget is not cleared on cancel, so a later successful login still replays it.
     */
    protected open fun onLoginCancel() {
        // Overriden by child activities
    }

    /**
     * Overrides must call super to keep the pending navigate replay; navigate then resets
     * pendingLoginTarget to 0.
     */
    protected open fun onLoginSuccess() {
        // Overriden by child activities
        if (pendingLoginTarget != 0) navigate(pendingLoginTarget)
    }

    /**
     * An open drawer absorbs the back press and starts its close fade; otherwise the default back
     * handling runs.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (menuView != null) {
            toggleMenu()
            return
        }

        super.onBackPressed()
    }

    /* Location */
    fun queryLocation() {
        if ((ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED)
            || (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED)
        ) {
            // Pedir permisos
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ),
                REQUEST_LOCATION_PERMISSION
            )
            return
        }

        // Localizacion
        val locationService: String = Context.LOCATION_SERVICE
        locationManager = getSystemService(locationService) as LocationManager

        val locationListener = object : LocationListener {
            // Every fix is passed to onLocationUpdated, and updates stop once a fix's timestamp is
            // less than 60,000 ms old. For example, a fix taken 30 s ago stops listening, while
            // one from 5 min ago keeps it going.
            override fun onLocationChanged(location: Location) {
                // Se detienen las actualizaciones al recibir una posicion de menos de un minuto
                val locationUpdate = location.getTime()
                val currentTime: Long = Date().getTime()
                this@BaseActivity.onLocationUpdated(location)

                if (currentTime - locationUpdate < 1000 * 60) {
                    // Detener actualizaciones
                    locationManager!!.removeUpdates(this)
                }
            }

            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
            }

            override fun onProviderEnabled(provider: String) {
            }

            override fun onProviderDisabled(provider: String) {
            }
        }

        try {
            // The last known location may be null, and onLocationUpdated ignores null.
            this.onLocationUpdated(locationManager!!.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER))

            // The previous listener is removed before the new one is stored, so repeated queries
            // keep at most one registration.
            activeLocationListener?.let { locationManager!!.removeUpdates(it) }
            activeLocationListener = locationListener
            // Passive updates use a 5 ms minimum time and a 0 m minimum distance. A
            // SecurityException from either call is swallowed.
            locationManager!!.requestLocationUpdates(
                LocationManager.PASSIVE_PROVIDER,
                5.toLong(),
                0F,
                locationListener
            )
        } catch (e: SecurityException) {
        }


    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the first grant result is checked, which is coarse location because it comes first
        // in the requested array. queryLocation then checks both permissions again.
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            if (!(permissions.isEmpty()) && !(grantResults.isEmpty()) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) queryLocation()
        }
    }

    /**
     * The default stores non-null fixes in the application. An override that skips super leaves
     * the application's location unset.
     */
    protected open fun onLocationUpdated(location: Location?) {
        if (location != null) {
            val app: CoreApplication = CoreApplication.getAppContext()
            app.setCurrentLocation(location)
        }
    }

    /**
     * Aceptar opens the system location settings screen. The dialog is built and shown in one
     * chain.
     */
    private fun showLocationDisabledCustomDialog() {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogCustomStyle)
        builder.setTitle("Ubicación Desactivada")
            .setMessage("La ubicación está desactivada en tu dispositivo. Por favor, actívala para continuar.")
            .setPositiveButton("Aceptar", object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface, i: Int) {
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    startActivity(intent)
                }
            })
            .show()
    }

    /**
     * Shows a settings-configured message for a candy code (mCode) or a movie title. It proceeds
     * only when at least one of CustomMessages/CustomMessage4Candy and at least one of
     * CustomMessagesMovies/CustomMessage4Movie exist. Otherwise, or when no message matches,
     * callback runs at once and nothing is shown. When the dialog is shown, callback runs after
     * its close button is tapped.
     */
    fun showAlertPopIn(mCode: String?, titleMovie: String?, callback: AlertPopInCallback?) {
        var mensaje = ""
        val builder = AlertDialog.Builder(this)

        val appSettings = CoreApplication.getAppContext().appSettings

        if(appSettings?.findItem("CustomMessages") == null && appSettings?.findItem("CustomMessage4Candy") == null){
            callback?.onCloseAlertPopIn()
            return
        }

        if(appSettings?.findItem("CustomMessagesMovies") == null && appSettings?.findItem("CustomMessage4Movie") == null){
            callback?.onCloseAlertPopIn()
            return
        }

        // Valida que se llamó desde el fragment movies o candy para realizar el request adecuado
        if (mCode != null) { // Se llamó desde el fragment candy
            val customMessagesSetting = appSettings?.findItem("CustomMessages")
            val valueJsonMessage: String? = customMessagesSetting?.value

            val customMessage4Candy = appSettings?.findItem("CustomMessage4Candy") // Obtiene los mensjes de señalizacion
            val valueJsonCandy = customMessage4Candy?.value

            val gson = Gson()

            // Gson returns null for null JSON, and orEmpty turns that into no iterations.
            val customMessage = gson.fromJson(valueJsonMessage, Array<CustomMessages>::class.java)
            val mCodeArray = gson.fromJson(valueJsonCandy, Array<CustomMessage4Candy>::class.java)

            for (mCodeItem in mCodeArray.orEmpty()) {
                    if (mCode == mCodeItem.MCode) {
                        for (arrayItem in customMessage.orEmpty()) {
                            if (arrayItem.Id == mCodeItem.CustomMensajeId) {
                                println(arrayItem.Mensaje)
                                mensaje = arrayItem.Mensaje!!
                            }
                        }
                    }
                }
        }

        // The movie lookup runs after the candy lookup, so when both arguments are given, a movie
        // match replaces the candy text.
        if (titleMovie != null) { // Se llamó desde el fragment movies

            val customMessagesMoviesSetting = appSettings?.findItem("CustomMessagesMovies")
            val valueJsonMessage: String? = customMessagesMoviesSetting?.value

            val customMessage4Movies = appSettings?.findItem("CustomMessage4Movie") // Obtiene los mensjes de señalizacion para peliculas
            val valueJsonCandyMovie = customMessage4Movies?.value

            val gson = Gson()

            val customMessage = gson.fromJson(valueJsonMessage, Array<CustomMessages>::class.java)
            val mCodeArray = gson.fromJson(valueJsonCandyMovie, Array<CustomMessage4Movie>::class.java)

            for (mCodeItem in mCodeArray.orEmpty()) {
                // Matching is by substring: a Movie value that contains titleMovie matches, so the
                // title "Dune" matches "Dune: Part Two". A null Movie throws at the !!.
                if (mCodeItem.Movie!!.contains(titleMovie)) {
                    for (arrayItem in customMessage.orEmpty()) {
                        if (arrayItem.Id == mCodeItem.CustomMensajeId) {
                            mensaje = arrayItem.Mensaje!!
                        }
                    }
                }
            }
        }
        // No matching text means no dialog, and the caller continues through the callback.
        if (mensaje.isEmpty()) {
            callback?.onCloseAlertPopIn()
            return
        }

        val inflater = layoutInflater
        val dialogLayout: View = inflater.inflate(R.layout.alert_pop_in, null)

        val title: View = dialogLayout.findViewById(R.id.title_alert_popin)
        val message = dialogLayout.findViewById(R.id.msg_alert_popin) as TextView
        val closeButton = dialogLayout.findViewById(R.id.btn_alert_popin) as Button

        // The message is uppercased with the device's default locale before display.
        message.text = mensaje.uppercase(Locale.getDefault())

        builder.setView(dialogLayout)
        val alertDialog = builder.create()
        // The builder keeps the default cancelable behaviour, so closing the dialog with back does
        // not run callback; only the close button does.
        alertDialog.show()

        closeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.dismiss()
                callback?.onCloseAlertPopIn()
            }
        })
    }

    /**
     * Uses the dialog built in onCreate, and throws at the !! if called before onCreate.
     */
    fun showProgresDialog() {
        progressDialog!!.show()
    }

    fun hideProgresDialog() {
        // Dismisses only when the dialog is showing, so calling it twice is harmless.
        if (progressDialog!!.isShowing()) {
            progressDialog!!.dismiss()
        }
    }
}
