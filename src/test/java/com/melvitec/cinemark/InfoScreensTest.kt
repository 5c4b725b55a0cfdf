/*
 * Drives the contests, formats, in-app browser and cinemas screens under Robolectric against the
 * per-test server that StandInTest starts, and checks what they show and which screens or pages
 * they start. Contests and formats are reached through fromMenu, which opens the home menu, taps
 * an option and follows the activity it started. The browser test builds WebActivity directly and
 * hands URLs to its WebViewClient. Expectations compare StandIn.texts, the visible non-blank
 * TextView texts in layout order, so any added, hidden or reordered label changes the expected
 * lists.
 */
package com.melvitec.cinemark

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import com.melvitec.cinemark.activities.CinemasActivity
import com.melvitec.cinemark.activities.ContestsActivity
import com.melvitec.cinemark.activities.ExchangesActivity
import com.melvitec.cinemark.activities.FormatsActivity
import com.melvitec.cinemark.activities.LoginActivity
import com.melvitec.cinemark.activities.SubscribeCFPlus
import com.melvitec.cinemark.activities.WebActivity
import com.melvitec.cinemark.views.ContestRowView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Contests, formats, the in-app browser and the cinemas list. */
@RunWith(RobolectricTestRunner::class)
class InfoScreensTest : StandInTest() {

    @Test
    fun contestsFromTheMenuShowEachCategoryAndItsContestsAndATapOpensTheContestPage() {
        val contests = fromMenu(R.id.menu_button_cinefan_contests, ContestsActivity::class.java)
        // The rows arrive from a background call, so the looper is pumped until more than eight
        // texts exist; the full list of eleven is then compared exactly.
        StandIn.idleUntil { StandIn.texts(contests.findViewById(R.id.root_layout)).size > 8 }
        // Order is a category header, then for each contest its title, description and button
        // label, then the next header; the finished contest's button reads VER MÁS instead of
        // PARTICIPAR.
        assertEquals(listOf("Concursos vigentes", "Ganá una avant premiere", "Participá por dos entradas para el estreno de Cometa Azul.", "PARTICIPAR",
            "Combo por un año", "Sorteamos un combo por mes durante un año entre los socios CINE FAN.", "PARTICIPAR",
            "Finalizados", "Noche de tango", "Ganadores anunciados por e-mail.", "VER MÁS"), StandIn.texts(contests.findViewById(R.id.root_layout)))
        // Index 1 skips the header at index 0 and takes the first contest row; the cast throws if
        // the layout order changes.
        val row = (contests.findViewById<android.view.ViewGroup>(R.id.root_layout)).getChildAt(1) as ContestRowView
        row.findViewById<View>(R.id.button_contest).performClick()
        // The started intent is only read from the shadow, not launched; its data is the first
        // contest's page.
        assertEquals("https://www.movies.example/concurso/1", shadowOf(contests).nextStartedActivity.dataString)
    }

    @Test
    fun formatsFromTheMenuShowEachFormatWithItsDescription() {
        val formats = fromMenu(R.id.menu_button_formatos, FormatsActivity::class.java)
        // Four formats with a name and a description each, so eight texts mean the list is
        // complete.
        StandIn.idleUntil { StandIn.texts(formats.findViewById(R.id.root_layout)).size == 8 }
        assertEquals(listOf("2D", "La proyección digital clásica.", "3D", "Imagen en tres dimensiones con anteojos.", "4D",
            "Butacas con movimiento, viento y agua.", "PREMIUM", "Butacas reclinables y servicio en sala."), StandIn.texts(formats.findViewById(R.id.root_layout)))
    }

    @Test
    fun theBrowserLoadsItsUrlAndSendsPdfsSubscriptionsExchangesAndContestsElsewhere() {
        // Built directly with EXTRA_URL, so no home screen or login is involved at first.
        val web = Robolectric.buildActivity(WebActivity::class.java,
            Intent(StandIn.app(), WebActivity::class.java).putExtra(WebActivity.EXTRA_URL, "https://www.cinemas.example/cinefan")).setup().get()
        val view = web.findViewById<WebView>(R.id.web_view)
        assertTrue(view.settings.javaScriptEnabled && view.settings.domStorageEnabled)
        assertEquals("https://www.cinemas.example/cinefan", shadowOf(view).lastLoadedUrl)
        // Requires the client to intercept the URL, then returns the started activity's class
        // name, or its data URI when it has no component, or null when nothing was started.
        fun open(url: String): String? {
            assertTrue(shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, url))
            return shadowOf(web).nextStartedActivity?.let { it.component?.className ?: it.dataString }
        }
        // A PDF is handed out as a data intent, and the WebView keeps its previous page, as the
        // next line checks.
        assertEquals("https://www.cinemas.example/reglamento.pdf", open("https://www.cinemas.example/reglamento.pdf"))
        assertEquals("https://www.cinemas.example/cinefan", shadowOf(view).lastLoadedUrl)
        // The subscription URL depends on login: signed out it opens LoginActivity, and after
        // HomeTest.logIn it opens SubscribeCFPlus.
        assertEquals(LoginActivity::class.java.name, open("https://www.cinemas.example/SubCineFanPlus"))
        HomeTest.logIn()
        assertEquals(SubscribeCFPlus::class.java.name, open("https://www.cinemas.example/SubCineFanPlus"))
        assertEquals(ContestsActivity::class.java.name, open("https://www.cinemas.example/concursos"))
        assertEquals(ExchangesActivity::class.java.name, open("https://www.cinemas.example/cinefan/canjes"))
        // An ordinary page is intercepted but starts nothing; the WebView loads it itself.
        assertEquals(null, open("https://www.cinemas.example/precios"))
        assertEquals("https://www.cinemas.example/precios", shadowOf(view).lastLoadedUrl)

        val noLogin = Robolectric.buildActivity(WebActivity::class.java, Intent(StandIn.app(), WebActivity::class.java)
            .putExtra(WebActivity.EXTRA_URL, "https://www.cinemas.example/x").putExtra(WebActivity.EXTRA_ALLOW_LOGIN, false)).setup().get()
        val noLoginView = noLogin.findViewById<WebView>(R.id.web_view)
        // With EXTRA_ALLOW_LOGIN false the same subscription URL starts no screen and is loaded in
        // the page instead.
        shadowOf(noLoginView).webViewClient.shouldOverrideUrlLoading(noLoginView, "https://www.cinemas.example/SubCineFanPlus")
        assertEquals("https://www.cinemas.example/SubCineFanPlus", shadowOf(noLoginView).lastLoadedUrl)
        // After a second page has loaded, back leaves the activity running.
        noLogin.onBackPressed()
        assertFalse(noLogin.isFinishing)
    }

    @Test
    fun theCinemasListShowsEveryCinema() {
        home()
        // home() runs first, so the app has passed its home start before the list is built.
        val list = Robolectric.buildActivity(CinemasActivity::class.java).setup().get().findViewById<ListView>(R.id.list_cinemas)
        // HomeTest.rows gives each row's texts; flattened, every cinema contributes its name and
        // then its address.
        assertEquals(listOf("Cine Centro", "Calle 7 1200, La Plata", "Cine Puerto", "Av. Costanera 450, Mar del Plata", "Cine Sierras", "Bv. San Juan 900, Córdoba",
            "Cine Palermo Premium", "Av. Santa Fe 3250, Buenos Aires", "Cine Nordelta Premium", "Av. de los Lagos 7010, Tigre"),
            HomeTest.rows(list).flatten())
    }

    /**
     * Opens home, taps the action bar's menu button and then the option, and waits for and starts
     * the screen the option launched; the !! throws if view_actionbar or menuView is still unset
     * after home().
     */
    private fun <T : android.app.Activity> fromMenu(option: Int, screen: Class<T>): T {
        val main = home()
        main.view_actionbar!!.findViewById<View>(R.id.button_menu).performClick()
        main.menuView!!.findViewById<View>(option).performClick()
        return StandIn.follow(main, screen)
    }
}
