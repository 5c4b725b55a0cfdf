/*
 * Checks the app-level rules behind the start and the home screen. Each test sets state directly
 * on the app object or on Robolectric shadows, then reads the result back. The billboard test
 * swaps in a small fixed billboard and rebuilds home for each filter. The cinema test feeds in a
 * fake last location, the session test moves the expiry and reloads the saved member, and the
 * restart test backdates the time stored when the app went to the background.
 */
package com.melvitec.cinemark

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import com.melvitec.cinemark.model.BillboardItem
import com.melvitec.cinemark.utils.Constants
import com.melvitec.cinemark.webservices.CallWSGetData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** The rules the start and the home screen rest on: billboard rows and filters, cinemas by distance, the session, the restart. */
@RunWith(RobolectricTestRunner::class)
class CoreRulesTest : StandInTest() {

    @Test
    fun homeListsTag1FilmsPlayingSomewhereOnceAndAFilterListsTheFilmsOfEachOfItsTags() {
        // Billboard downloads still under way from earlier screens finish first (one thread runs them in order).
        var earlierDone = false
        // A download of its own is queued and waited for, so the setData below cannot be
        // overwritten by a download that finishes later.
        CallWSGetData(object : CallWSGetData.OnGetData {
            override fun onGetData(result: String?) { earlierDone = true }
            override fun onNetworkError() { earlierDone = true }
        }).execute()
        StandIn.idleUntil { earlierDone }
        StandIn.app().setData(BILLBOARD)
        // Each call builds a fresh home screen with create() only and reads the texts of its main
        // container, so the rows reflect the billboard and filter set at that moment.
        fun rows(filter: BillboardItem?) = StandIn.texts(Robolectric.buildActivity(MainActivity::class.java,
            Intent(StandIn.app(), MainActivity::class.java).putExtra(MainActivity.EXTRA_FILTER_BILLBOARD, filter)).create().get().findViewById(R.id.main_container))
        // Worked against BILLBOARD: Uno is tag 1 and plays at a cinema. Dos is tag 1 but has no
        // cinemas and is dropped, Uno bis repeats Id 1 and is not listed again, and Tres is tag 2
        // only. Cuatro shows under coming soon with its opening date as 01/01/2030.
        assertEquals(listOf("SELECCIONE UNA PELICULA", "SELECCIONE UN CINE", "TODAS LAS PELICULAS", "Uno", "PROXIMAMENTE", "01/01/2030", "Cuatro"), rows(null))
        // A filter whose only tag is 1 gives the same rows as no filter at all.
        assertEquals(rows(null), rows(BillboardItem(1, "TODAS", arrayListOf(1), null)))
        // With tags [2, 1], the rows follow the tag order: Tres from tag 2, then every tag-1 film,
        // including Dos without cinemas and the repeated Id in Uno bis.
        assertEquals(listOf("GENEROS", "Tres", "Uno", "Dos", "Uno bis"), rows(BillboardItem(7, "GENEROS", arrayListOf(2, 1), null)))
        // A filter with no tags shows nothing, not even its header.
        assertEquals(emptyList<String>(), rows(BillboardItem(8, "SIN ETIQUETAS", arrayListOf(), null)))
    }

    @Test
    fun cinemasComeInTheirOwnOrderUntilTheLocationIsKnownThenNearestFirst() {
        val main = home()
        // Before any location is known, cinemasByDistance keeps this order and no preferred cinema
        // is set.
        assertEquals(listOf("Cine Centro", "Cine Puerto", "Cine Sierras", "Cine Palermo Premium", "Cine Nordelta Premium"),
            StandIn.app().cinemasByDistance.map { it.name })
        assertNull(StandIn.app().preferredCinema)

        shadowOf(StandIn.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(main.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER,
            Location(LocationManager.PASSIVE_PROVIDER).apply { latitude = -31.41; longitude = -64.18; time = System.currentTimeMillis() })
        // With the permissions granted and a fresh last fix set, queryLocation reorders by
        // distance from that fix. The picker then lists the cinemas nearest first, and the nearest
        // becomes the preferred cinema.
        main.queryLocation()
        main.findViewById<View>(R.id.button_cinema).performClick()
        assertEquals(listOf("Cine Sierras", "Cine Nordelta Premium", "Cine Palermo Premium", "Cine Centro", "Cine Puerto"), HomeTest.rows(HomeTest.pickerList(main, "cinemas")).map { it.first() })
        assertEquals("Cine Sierras", StandIn.app().preferredCinema!!.name)
    }

    @Test
    fun theSessionLastsUntilItsExpiryAndTheSavedMemberIsRestored() {
        assertFalse(StandIn.app().isSessionActive())
        HomeTest.logIn()
        assertTrue(StandIn.app().isSessionActive())
        // An expiry one second in the past is enough to end the session.
        StandIn.app().updateMemberSessionExpire(Date(System.currentTimeMillis() - 1000))
        assertFalse(StandIn.app().isSessionActive())

        StandIn.app().member = null
        // loadMemberData rebuilds the member from saved data. The email is back at once, while the
        // session turns active only after a wait.
        StandIn.app().loadMemberData()
        assertEquals("ana.gomez@example.com", StandIn.app().member!!.email)
        StandIn.idleUntil { StandIn.app().isSessionActive() }

        // The password is kept encrypted, and saving it again gives another ciphertext.
        fun saved(file: String) = StandIn.app().getSharedPreferences(file, Context.MODE_PRIVATE).all.values.map { it.toString() }
        val first = saved("ValoresEncriptados")
        // No value in either preferences file contains the plain password.
        assertFalse((saved("cmkPrefs") + first).any { "Cine1234" in it })
        StandIn.app().saveMemberData("{}", "ana.gomez@example.com", "Cine1234", "")
        assertNotEquals(first, saved("ValoresEncriptados"))
    }

    @Test
    fun comingBackAfterMoreThanTenMinutesAwayStartsAgainFromTheSplash() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop()
        // 11 * 60_000 ms is 660,000 ms, eleven minutes before now and past the ten-minute limit
        // the test names. The value is stored before restart() so that the restart sees it.
        StandIn.app().getSharedPreferences("cmkPrefs", Context.MODE_PRIVATE).edit().putLong(Constants.KEY_BACKGROUND_TIME, System.currentTimeMillis() - 11 * 60_000).apply()
        home.restart()
        // The restart starts SplashActivity again and finishes this home screen.
        assertEquals(SplashActivity::class.java.name, shadowOf(home.get()).nextStartedActivity.component!!.className)
        assertTrue(home.get().isFinishing)
    }

    companion object {
        /**
         * A small billboard for the filter test: one cinema, a film without cinemas, two films
         * sharing Id 1, a tag-2-only film and one coming-soon film.
         */
        private val BILLBOARD = """{"TimeStamp": 1,
            "Cinemas": [{"Id": "1", "Name": "Cine Uno"}],
            "Films": [{"Id": "1", "Name": "Uno", "BillboardTagList": [1], "CinemaList": [1], "AttributeList": []},
                      {"Id": "2", "Name": "Dos", "BillboardTagList": [1], "CinemaList": [], "AttributeList": []},
                      {"Id": "1", "Name": "Uno bis", "BillboardTagList": [1], "CinemaList": [1], "AttributeList": []},
                      {"Id": "3", "Name": "Tres", "BillboardTagList": [2], "CinemaList": [1]}],
            "ComingSoonFilms": [{"Id": "4", "Name": "Cuatro", "OpeningDate": "2030-01-01T00:00:00", "AttributeList": []}]}"""
    }
}
