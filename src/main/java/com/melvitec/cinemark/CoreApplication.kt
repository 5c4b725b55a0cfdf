package com.melvitec.cinemark

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.jalvafen.api.initialization.JalvafenAnalyticsApplication
import com.melvitec.cinemark.analytics.AnalyticsRegistry
import com.melvitec.cinemark.analytics.AnalyticsUserInfoProvider
import com.melvitec.cinemark.model.Billboard
import com.melvitec.cinemark.model.Card
import com.melvitec.cinemark.model.Cinema
import com.melvitec.cinemark.model.CinemaDisponibilidadExchange
import com.melvitec.cinemark.model.Film
import com.melvitec.cinemark.model.Member
import com.melvitec.cinemark.model.Notification
import com.melvitec.cinemark.model.Setting
import com.melvitec.cinemark.model.TransactionContainer
import com.melvitec.cinemark.utils.CinemaUtils
import com.melvitec.cinemark.utils.Constants
import com.melvitec.cinemark.webservices.CallWSGetMember
import com.melvitec.cinemark.webservices.CallWSGetSettings
import org.json.JSONObject
import java.util.Date

/**
 * The application: holds the billboard, the settings, the logged-in member and the purchase in
 * progress, and keeps them in the preferences file cmkPrefs so a restart finds them again.
 */
class CoreApplication : JalvafenAnalyticsApplication() {

    companion object {
        const val WS_USER = "app"
        const val WS_PASS = "app"
        const val WS_VERSION = "3.8.45"

        private const val PREFS = "cmkPrefs"
        // Coming back after this long in background restarts the app from the splash screen.
        private const val BACKGROUND_RESTART_MS = 10 * 60 * 1000L

        private lateinit var instance: CoreApplication

        @JvmStatic
        fun getAppContext(): CoreApplication = instance

        val appContext: CoreApplication
            @JvmName("appContextProp") get() = instance

        /** New member notifications arrived since the last look. */
        var notifications = false

        /** Set when the app comes back after BACKGROUND_RESTART_MS in background. */
        var wasInBackground = false

        fun get_order_max_tickets(ctx: Context): String =
            ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(Constants.KEY_APPSETTINGS_ORDER_MAX_TICKETS, "") ?: ""

        fun get_order_max_candys(ctx: Context): String =
            ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(Constants.KEY_APPSETTINGS_ORDER_MAX_CANDYS, "") ?: ""
    }

    var billboard: Billboard? = null
        private set

    private var settings: Setting? = null
    private var currentLocation: Location? = null
    private var startedActivities = 0
    private var notificationAdd = ArrayList<Notification>()
    private var cinemaDispExchanges = ArrayList<CinemaDisponibilidadExchange>()

    @get:JvmName("memberProp")
    var member: Member? = null

    @get:JvmName("transactionContainerProp")
    @set:JvmName("transactionContainerPropSet")
    var transactionContainer: TransactionContainer? = null

    var activeTransId: String? = null
    var activeTransMovie: String? = null

    override fun onCreate() {
        instance = this
        super.onCreate()
        FirebaseApp.initializeApp(this)
        AnalyticsRegistry.initialize(FirebaseAnalytics.getInstance(this), AnalyticsUserInfoProvider(this))
        prefs().edit().remove(Constants.KEY_BACKGROUND_TIME).apply()
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                if (startedActivities++ == 0) {
                    val since = prefs().getLong(Constants.KEY_BACKGROUND_TIME, 0L)
                    wasInBackground = since > 0 && System.currentTimeMillis() - since > BACKGROUND_RESTART_MS
                }
            }

            override fun onActivityStopped(activity: Activity) {
                if (--startedActivities == 0) prefs().edit().putLong(Constants.KEY_BACKGROUND_TIME, System.currentTimeMillis()).apply()
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        checkBillboardIntegrity()
        prefs().getString(Constants.KEY_APPSETTINGS, null)?.let { applySettings(it) }
        loadAppSettings()
        prefs().getString(Constants.KEY_MEMBER_DATA, null)?.let { member = Gson().fromJson(it, Member::class.java) }
    }

    private fun prefs() = getSharedPreferences(PREFS, MODE_PRIVATE)

    //region Billboard
    /** Receives the decoded billboard document from CallWSGetData. */
    fun setData(json: String) {
        billboard = Billboard.fromJSON(json)
        prefs().edit().putString(Constants.KEY_APPDATA, json).apply()
    }

    /** Restores the saved billboard when none is loaded. */
    fun checkBillboardIntegrity() {
        if (billboard == null) prefs().getString(Constants.KEY_APPDATA, null)?.let { billboard = Billboard.fromJSON(it) }
    }

    /** Films whose BillboardTagList holds tagId; tag 1 is every film. Throws without a billboard. */
    fun getFilmsByTagId(tagId: Int): ArrayList<Film> =
        ArrayList(billboard!!.films!!.filter { it.billboardTagList?.contains(tagId) == true })

    fun getFilmByName(name: String): Film? =
        (billboard?.films.orEmpty() + billboard?.comingSoonFilms.orEmpty()).firstOrNull { it.name.equals(name, true) }
    //endregion

    //region Cinemas
    val cinemas: ArrayList<Cinema>
        @JvmName("cinemasProp") get() = billboard?.cinemas ?: ArrayList()

    fun getCinemas(): ArrayList<Cinema> = cinemas

    fun getCinema(id: String?): Cinema? = cinemas.firstOrNull { it.id == id }

    fun getCinemaWithDistance(id: String): Cinema? = getCinema(id)?.also { updateDistance(it) }

    /** The cinemas of list, nearest first, those at unknown distance last in their given order. */
    fun getCinemasByDistance(list: ArrayList<Cinema>?): ArrayList<Cinema> {
        val output = ArrayList(list.orEmpty())
        output.forEach { updateDistance(it) }
        output.sortBy { if (it.distance < 0) Double.MAX_VALUE else it.distance }
        return output
    }

    val cinemasByDistance: ArrayList<Cinema>
        get() = getCinemasByDistance(cinemas)

    /** The nearest cinema, or null while the location is unknown. */
    val preferredCinema: Cinema?
        @JvmName("preferredCinemaProp") get() = cinemasByDistance.firstOrNull()?.takeIf { it.distance >= 0 }

    fun getPreferredCinema(): Cinema? = preferredCinema

    fun setCurrentLocation(location: Location) {
        currentLocation = location
        cinemas.forEach { updateDistance(it) }
    }

    private fun updateDistance(cinema: Cinema) {
        val location = currentLocation ?: return
        val result = FloatArray(1)
        Location.distanceBetween(location.latitude, location.longitude, cinema.latitude, cinema.longitude, result)
        cinema.distance = result[0].toDouble()
    }
    //endregion

    //region Settings
    /** The loaded settings; throws NullPointerException while none are loaded. */
    val appSettings: Setting
        @JvmName("appSettingsProp") get() = settings!!

    fun getAppSettings(): Setting = appSettings

    fun loadAppSettings() {
        CallWSGetSettings(object : CallWSGetSettings.OnGetSettings {
            override fun onGetSettings(result: String) {
                applySettings(result)
            }

            override fun onNetworkError() {}
        }).execute()
    }

    private fun applySettings(json: String) {
        try {
            val loaded = Gson().fromJson(json, Setting::class.java)
            loaded.settings // throws when the document has no Settings, e.g. the "unchanged" answer
            settings = loaded
            prefs().edit().putString(Constants.KEY_APPSETTINGS, json)
                .putString(Constants.KEY_APPSETTINGS_ORDER_MAX_TICKETS, loaded.findItem("order_max_tickets")?.value ?: "")
                .putString(Constants.KEY_APPSETTINGS_ORDER_MAX_CANDYS, loaded.findItem("order_max_candys")?.value ?: "")
                .apply()
        } catch (e: Exception) {
        }
    }

    /** Opens the update screen when the setting minimum_version_android is above this version. */
    fun checkVersion(activity: Activity) {
        val minimum = settings?.getCurrentAppVersion() ?: return
        if (!CinemaUtils.checkVersion(WS_VERSION, minimum)) activity.startActivity(Intent(activity, DeprecatedActivity::class.java))
    }

    /** Payment cards offered at checkout: list_cards of the checkout form. Throws while unknown. */
    val cardsList: ArrayList<Card>
        get() = ArrayList(appSettings.findItem("DynamicFormScheme_OrderComplete.SubscribeCineFan")!!
            .asFormData!!.sources.list_cards!!.map { Card(it.key, it.value) })

    private fun exchangeSetting(): JSONObject? = settings?.findItem("items_tickets_candy_exchange")?.getJSONValue()

    val exchangeExcludeFormats: ArrayList<String>
        get() {
            val list = exchangeSetting()?.optJSONArray("ExcludeFormats")
            return ArrayList((0 until (list?.length() ?: 0)).map { list!!.getString(it) })
        }

    val exchangeExcludeAttributes: ArrayList<Int>
        get() {
            val list = exchangeSetting()?.optJSONArray("ExcludeAttributes")
            return ArrayList((0 until (list?.length() ?: 0)).map { list!!.getInt(it) })
        }
    //endregion

    //region Member
    fun getMember(): Member? = member

    /** Keeps the member's data and, encrypted, the credentials so the next start logs in again. */
    fun saveMemberData(json: String, user: String, pass: String, fbId: String) {
        prefs().edit().putString(Constants.KEY_MEMBER_DATA, json).putString(Constants.KEY_FBID, fbId).apply()
        EncriptadoUtil.guardarCredenciales(this, user, pass)
    }

    /**
     * Restores the saved member and logs in again with the saved credentials; the new session
     * token lands in the preferences when the answer arrives.
     */
    fun loadMemberData() {
        val saved = prefs().getString(Constants.KEY_MEMBER_DATA, null) ?: return
        if (member == null) member = Gson().fromJson(saved, Member::class.java)
        val credenciales = EncriptadoUtil.obtenerCredenciales(this) ?: return
        CallWSGetMember(object : CallWSGetMember.OnGetMemberResult {
            override fun onGetMemberSuccess(member: Member, expireDate: Date, jsonData: String) {
                this@CoreApplication.member = member
                prefs().edit().putString(Constants.KEY_MEMBER_DATA, jsonData).apply()
                updateMemberSessionExpire(expireDate)
            }

            override fun onGetMemberError(error: String?) {}
        }).execute(credenciales.apiUser, credenciales.apiKey)
    }

    fun updateMemberSessionExpire(date: Date) {
        prefs().edit().putLong(Constants.KEY_SESSION_EXPIRE, date.time).apply()
    }

    /** True while a session token is stored and its expiry has not passed. */
    val isSessionActive: Boolean
        @JvmName("isSessionActiveProp") get() = !prefs().getString("sessionToken", null).isNullOrEmpty() &&
            prefs().getLong(Constants.KEY_SESSION_EXPIRE, 0L) > System.currentTimeMillis()

    fun isSessionActive(): Boolean = isSessionActive

    /** Logs out: drops the member, its saved data and credentials and the session token. */
    fun clearMember() {
        member = null
        EncriptadoUtil.borrarCredenciales(this)
        prefs().edit().remove(Constants.KEY_MEMBER_DATA)
            .remove(Constants.KEY_FBID).remove(Constants.KEY_SESSION_EXPIRE).remove("sessionToken").apply()
    }

    fun getNotificationAdd(): ArrayList<Notification> = notificationAdd

    fun setNotificationAdd(list: ArrayList<Notification>) {
        notificationAdd = list
    }

    /** How many notifications the user with this e-mail had at the last look. */
    fun getNotifPrevInPrefUser(email: String): Int = prefs().getInt("notifPrev_$email", 0)

    fun setNotifPrevInPrefUser(count: Int, email: String) {
        prefs().edit().putInt("notifPrev_$email", count).apply()
    }
    //endregion

    //region Purchase
    fun getTransactionContainer(): TransactionContainer? = transactionContainer

    fun setTransactionContainer(container: TransactionContainer?) {
        transactionContainer = container
    }

    /** Candies that each cinema offers for points; restored from the saved answer when empty. */
    fun getCinemaDispExchanges(): ArrayList<CinemaDisponibilidadExchange> {
        val saved = prefs().getString(Constants.KEY_CANDYS_EXCHANGE, null)
        if (cinemaDispExchanges.isEmpty() && saved != null) {
            val list = JSONObject(JSONObject(saved).getString("Data")).getJSONArray("Cinemas")
            for (i in 0 until list.length()) {
                cinemaDispExchanges.add(Gson().fromJson(list.getJSONObject(i).toString(), CinemaDisponibilidadExchange::class.java))
            }
        }
        return cinemaDispExchanges
    }

    fun setCinemaDispExchanges(list: ArrayList<CinemaDisponibilidadExchange>) {
        cinemaDispExchanges = list
    }

    fun saveCinemaDispExchanges(json: String) {
        prefs().edit().putString(Constants.KEY_CANDYS_EXCHANGE, json).apply()
    }
    //endregion

    /** Starts again from the splash screen in a new task. */
    fun restartApp(activity: Activity) {
        wasInBackground = false
        activity.startActivity(Intent(activity, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        activity.finish()
    }
}
