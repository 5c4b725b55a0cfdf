package com.melvitec.cinemark

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import com.melvitec.cinemark.activities.AccountActivity
import com.melvitec.cinemark.activities.ContestsActivity
import com.melvitec.cinemark.activities.ExchangesActivity
import com.melvitec.cinemark.activities.FormatsActivity
import com.melvitec.cinemark.activities.LoginActivity
import com.melvitec.cinemark.activities.MiTarjetaActivity
import com.melvitec.cinemark.activities.MovieActivity
import com.melvitec.cinemark.activities.ProfileActivity
import com.melvitec.cinemark.activities.WebActivity
import com.melvitec.cinemark.model.Film
import com.melvitec.cinemark.model.Highlights
import com.melvitec.cinemark.sqlite.NotificationDatabaseHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import standin.TicketingServer
import java.io.File
import java.net.NetworkInterface
import java.time.Duration

/** Start, home screen, pickers, highlights, menu and account panel. */
@RunWith(RobolectricTestRunner::class)
class HomeTest : StandInTest() {

    @Test
    fun startStoresTheDeliveredNotificationLoadsTheBillboardAndOpensHome() {
        // The splash treats the title, body and url extras as a delivered notification: it stores
        // them, passes title on to home, and home shows title and body in an alert.
        val launch = Intent(StandIn.app(), SplashActivity::class.java)
            .putExtra("title", "Estreno").putExtra("body", "Hoy 2x1").putExtra("url", "https://promo.example/2x1")
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        val main = StandIn.follow(splash, MainActivity::class.java)
        assertEquals("Estreno", main.intent.getStringExtra("title"))
        // The billboard loaded during the start holds five films.
        assertEquals(5, StandIn.app().billboard!!.films!!.size)
        // newestNotification reads the row with the highest id, so this is the one just stored.
        assertEquals(listOf("Estreno", "Hoy 2x1", "https://promo.example/2x1"), newestNotification())
        assertTrue(StandIn.texts(ShadowAlertDialog.getLatestAlertDialog().window!!.decorView).containsAll(listOf("Estreno", "Hoy 2x1")))
    }

    @Test
    fun startOffersTheUpdateBelowTheMinimumVersionAndRetryAfterANetworkError() {
        // 3.8.50 is above this app's version, so the splash offers the update. Its positive button
        // opens the store page and finishes the splash.
        withMinimumVersion("3.8.50") {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            dialogShowing("ACTUALIZACION DISPONIBLE").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("market://details?id=com.melvitec.cinemark", shadowOf(StandIn.app()).nextStartedActivity.dataString)
            assertTrue(splash.isFinishing)

            StandIn.app().loadAppSettings()
            // loadAppSettings reloads from the server set up by withMinimumVersion. The wait ends
            // when getCurrentAppVersion returns the version just written, and runCatching covers
            // reads made before any settings exist.
            StandIn.idleUntil { runCatching { StandIn.app().appSettings.getCurrentAppVersion() }.getOrNull() == "3.8.50" }
            // The same settings give a maximum of 10 tickets per order.
            assertEquals("10", CoreApplication.get_order_max_tickets(StandIn.app()))
            // A home screen started below the minimum moves on to DeprecatedActivity, whose update
            // button also opens the store page.
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val deprecated = StandIn.follow(main, DeprecatedActivity::class.java)
            // The test waits for home's progress dialog to close before it uses the deprecated
            // screen.
            StandIn.idleUntil { !main.progressDialog!!.isShowing }
            deprecated.findViewById<View>(R.id.button_update).performClick()
            assertEquals("market://details?id=com.melvitec.cinemark", shadowOf(deprecated).nextStartedActivity.dataString)
        }
        // Versions compare part by part: 3.10.0 is above this app's 3.8.45.
        withMinimumVersion("3.10.0") {
            StandIn.app().loadAppSettings()
            StandIn.idleUntil { runCatching { StandIn.app().appSettings.getCurrentAppVersion() }.getOrNull() == "3.10.0" }
            StandIn.follow(Robolectric.buildActivity(MainActivity::class.java).setup().get(), DeprecatedActivity::class.java)
        }

        // Nothing answers at this address, so the splash's request fails and the connection error
        // dialog shows.
        System.setProperty("standin.url", "http://127.0.0.1:1")
        val offline = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The finally restores the shared server's URL as soon as the error dialog is found.
        // Pressing Reintentar then reaches a working server, and the splash goes on to home.
        val retry = try { dialogShowing("Error de conexión") } finally { System.setProperty("standin.url", StandIn.server.baseUrl()) }
        assertTrue(StandIn.texts(retry.window!!.decorView).containsAll(listOf("Reintentar", "Salir")))
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        StandIn.follow(offline, MainActivity::class.java)
    }

    @Test
    fun homeShowsAllFilmsThatPlaySomewhereComingSoonAndTheHighlightsAndAComingSoonFilmOpens() {
        val main = home()
        // Texts before the all-films header belong to other parts of home and are skipped.
        val shown = StandIn.texts(main.window.decorView).dropWhile { it != "TODAS LAS PELICULAS" }
        // Each film is followed by its badge when it has one. The single text between PROXIMAMENTE
        // and the coming-soon film is not checked.
        assertEquals(listOf("TODAS LAS PELICULAS", "La Noche del Faro", "ESTRENO", "Robots en el Jardín", "PREVENTA",
            "Marea Roja", "El Último Acorde", "PROXIMAMENTE"), shown.dropLast(2))
        assertEquals("Cometa Azul", shown.last())
        assertEquals(2, main.findViewById<ViewPager>(R.id.highlights_layout).adapter!!.count)
        // direccionIp must equal the last non-loopback address over all network interfaces, in the
        // order the platform lists them.
        assertEquals(NetworkInterface.getNetworkInterfaces().toList().flatMap { it.inetAddresses.toList() }
            .lastOrNull { !it.isLoopbackAddress }?.hostAddress, MainActivity.direccionIp)
        StandIn.idleUntil { !main.progressDialog!!.isShowing }

        // A coming-soon film is passed with position -1. Its film screen shows A CONFIRMAR and
        // hides the schedule.
        main.billboardListener.onBillboardRowItemClick(StandIn.app().billboard!!.comingSoonFilms!![0], -1)
        val movie = StandIn.follow(main, MovieActivity::class.java)
        assertTrue(StandIn.texts(movie.window.decorView).containsAll(listOf("Cometa Azul", "A CONFIRMAR")))
        assertEquals(View.GONE, movie.findViewById<View>(R.id.schedule).visibility)
    }

    @Test
    fun aBillboardEntryOfTheMenuOpensHomeFilteredToItsTagsAndPremiumOffersItsCinemas() {
        val main = home()
        main.view_actionbar!!.findViewById<View>(R.id.button_menu).performClick()
        // The billboard options are taken by position: the second opens home filtered to its tags,
        // and the fifth opens the premium filter.
        main.menuView!!.findViewById<ViewGroup>(R.id.menu_billboard_options).getChildAt(1).performClick()
        val filtered = StandIn.follow(main, MainActivity::class.java)
        assertEquals(listOf("ACCIÓN Y SUSPENSO", "La Noche del Faro", "ESTRENO", "Marea Roja"), StandIn.texts(filtered.findViewById(R.id.main_container)))

        filtered.view_actionbar!!.findViewById<View>(R.id.button_menu).performClick()
        filtered.menuView!!.findViewById<ViewGroup>(R.id.menu_billboard_options).getChildAt(4).performClick()
        val premium = StandIn.follow(filtered, MainActivity::class.java)
        assertEquals(listOf("PREMIUM", "Marea Roja"), StandIn.texts(premium.findViewById(R.id.main_container)))
        // Picking the premium film offers only the two premium cinemas in the cinema picker.
        premium.billboardListener.onBillboardRowItemClick(StandIn.app().billboard!!.films!!.first { it.id == "103" }, 1)
        assertEquals(listOf("Cine Palermo Premium", "Cine Nordelta Premium"), rows(pickerList(premium, "cinemas")).flatten())
    }

    @Test
    fun aFilmAndOneOfItsCinemasOpenTheFilmAndAFilmWithoutCinemasSaysSo() {
        val main = home()
        main.findViewById<View>(R.id.button_movie).performClick()
        pick(main, "films", "Robots en el Jardín")
        // The cinema is read from film 102's own list, so the picked name and the expected id
        // always match the data.
        val cinema = StandIn.app().billboard!!.films!!.first { it.id == "102" }.cinemasList!![0]
        pick(main, "cinemas", cinema.name!!)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(MovieActivity::class.java.name, intent.component!!.className)
        assertEquals("102", intent.getStringExtra(MovieActivity.EXTRA_FILM))
        assertEquals(cinema.id, intent.getStringExtra(MovieActivity.EXTRA_CINEMA))

        // An empty Film has no cinemas, so the no-cinemas message shows instead of a picker.
        main.onFilmDialogItemClick(Film())
        assertTrue(StandIn.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Esta película no tiene cines disponibles."))

        // A cinema chosen first stays chosen after home is left and shown again, its data reloaded.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup()
        again.get().findViewById<View>(R.id.button_cinema).performClick()
        pick(again.get(), "cinemas", cinema.name!!)
        // A full pause, stop, restart, start and resume cycle reloads home's data. The wait lets
        // that reload finish before a film is picked.
        again.pause().stop().restart().start().resume()
        StandIn.idleUntil { !again.get().progressDialog!!.isShowing }
        again.get().onFilmDialogItemClick(StandIn.app().billboard!!.films!!.first { it.id == "102" })
        assertEquals(cinema.id, shadowOf(again.get()).nextStartedActivity.getStringExtra(MovieActivity.EXTRA_CINEMA))
    }

    @Test
    fun aHighlightOpensItsFilmOrItsWebPage() {
        val main = home()
        val pager = main.findViewById<ViewPager>(R.id.highlights_layout)
        // The image of the first highlight page opens film 101.
        pager.getChildAt(0).findViewById<View>(R.id.highlight_image).performClick()
        assertEquals("101", shadowOf(main).nextStartedActivity.getStringExtra(MovieActivity.EXTRA_FILM))
        // A highlight action given as a path becomes a web page on the site's base address, with
        // an App query added.
        main.highlightListener.onHighlightButtonClick(Highlights().apply { buttonAction = "/promociones" })
        val web = shadowOf(main).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("https://www.movie-theater.example/promociones?App=1", web.getStringExtra(WebActivity.EXTRA_URL))
    }

    @Test
    fun theMenuOpensItsScreens() {
        val main = home()
        val opened = listOf(R.id.menu_button_complejos, R.id.menu_button_formatos, R.id.menu_button_cinefan_contests,
            R.id.menu_button_cinefan_exchanges, R.id.menu_button_candy_home).map { button ->
            main.view_actionbar!!.findViewById<View>(R.id.button_menu).performClick()
            main.menuView!!.findViewById<View>(button).performClick()
            // idleFor lets starts delayed by up to a second run. Without a member, the candy entry
            // starts the login screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            shadowOf(main).nextStartedActivity.component!!.className
        }
        assertEquals(listOf(WebActivity::class.java, FormatsActivity::class.java, ContestsActivity::class.java,
            ExchangesActivity::class.java, LoginActivity::class.java).map { it.name }, opened)
    }

    @Test
    fun theAccountPanelOpensItsScreensAndLogsOut() {
        NotificationsTest.store("Promo", "2x1", null, "2024-01-01 10:00:00")
        logIn()
        val main = home()
        // The action bar shows the member's 2,500 points.
        assertTrue(StandIn.texts(main.view_actionbar!!).contains("PUNTOS: 2.500"))
        val opened = listOf(R.id.relLayMisCompras, R.id.relLayMiCuenta, R.id.relLayMiTarjeta, R.id.relLayCerrarSesion).map { entry ->
            main.view_actionbar!!.findViewById<View>(R.id.button_user).performClick()
            main.menuCuenta!!.findViewById<View>(entry).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            shadowOf(main).nextStartedActivity.component!!.className
        }
        assertEquals(listOf(AccountActivity::class.java, ProfileActivity::class.java, MiTarjetaActivity::class.java,
            MainActivity::class.java).map { it.name }, opened)
        // The last entry logs out: home starts again, and the member and the saved session token
        // are gone. The notification table is empty, and the last five recorded topics become
        // those listed, which arrive later and so are waited for.
        assertNull(StandIn.app().member)
        assertNull(StandIn.app().getSharedPreferences("cmkPrefs", Context.MODE_PRIVATE).getString("sessionToken", null))
        assertEquals(emptyList<String>(), newestNotification())
        StandIn.idleUntil { NotificationsTest.topics().takeLast(5) == listOf("S!CINExFAN", "U!Basico", "U!CINE_FAN_BLACK", "U!CINE_FAN_PLUS", "U!CINExFAN") }
    }

    companion object {
        /** Logs the data file's member in through the app's own restore of saved credentials. */
        fun logIn() {
            StandIn.app().saveMemberData("{}", "ana.gomez@example.com", "Cine1234", "")
            StandIn.app().loadMemberData()
            // The restore finishes later, so the wait ends once it has set a member with an email.
            StandIn.idleUntil { StandIn.app().member?.email != null }
        }

        /**
         * Reads the rows newest first by id and returns the first one as title, body and url, or
         * an empty list when there are none. use closes both the helper and the cursor.
         */
        fun newestNotification(): List<String?> =
            NotificationDatabaseHelper(StandIn.app()).use { db ->
                db.readableDatabase.rawQuery("SELECT title, body, url FROM notifications ORDER BY id DESC", null)
                    .use { if (it.moveToFirst()) listOf(it.getString(0), it.getString(1), it.getString(2)) else emptyList() }
            }

        /** Waits for a dialog showing [text]. */
        fun dialogShowing(text: String): AlertDialog {
            // The latest dialog must be an AlertDialog, must be showing and must hold text as one
            // of its whole texts; anything else keeps the wait going.
            StandIn.idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { it.isShowing && text in StandIn.texts(it.window!!.decorView) } == true }
            return ShadowDialog.getLatestDialog() as AlertDialog
        }

        /** The list of the film or cinema picker tagged [tag]. */
        fun pickerList(activity: MainActivity, tag: String): ListView {
            // Idling first lets a just-requested picker fragment be added so findFragmentByTag can
            // see it. Both pickers use the lv_cinemas list.
            shadowOf(Looper.getMainLooper()).idle()
            return (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!.findViewById(R.id.lv_cinemas)
        }

        /** The texts of each row of [list]. */
        fun rows(list: ListView) = (0 until list.adapter.count).map { StandIn.texts(list.adapter.getView(it, null, list)) }

        /** Taps the row showing [text] in the picker tagged [tag]. */
        fun pick(activity: MainActivity, tag: String, text: String) {
            val list = pickerList(activity, tag)
            // The first row with text among its texts wins.
            val position = rows(list).indexOfFirst { text in it }
            // performItemClick gets a freshly built row view with id 0, which is what the picker's
            // item listener receives.
            list.performItemClick(list.adapter.getView(position, null, list), position, 0)
        }

        /** Runs [block] against a server of its own whose settings ask for at least [version]. */
        fun withMinimumVersion(version: String, block: () -> Unit) {
            val data = File.createTempFile("ticketing", ".json")
            // Copies the shared data file and changes only the minimum Android version. The
            // replace acts only when that exact entry text is present.
            data.writeText(File("stubs/data/ticketing.json").readText().replace("\"minimum_version_android\": \"3.8.40\"", "\"minimum_version_android\": \"$version\""))
            val server = TicketingServer(0, data).start()
            // Setting standin.url points the app's requests at this server for the length of the
            // block.
            System.setProperty("standin.url", server.baseUrl())
            try {
                block()
            } finally {
                System.setProperty("standin.url", StandIn.server.baseUrl())
                server.stop()
                data.delete()
            }
        }
    }
}
