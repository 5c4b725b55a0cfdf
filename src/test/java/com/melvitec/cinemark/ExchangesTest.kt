/*
 * Follows a member from the home menu into the points exchange screen and checks what it offers
 * and what it refuses. open logs in from home and waits for the exchange list to fill. The first
 * test goes on from an exchange into the candy, purchase and summary screens. The second checks
 * the refusals for too few points and for a lower loyalty level. Taps, dialogs and screen handoffs
 * all go through the Candy helpers.
 */
package com.melvitec.cinemark

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import android.view.ViewGroup
import android.widget.ListView
import android.widget.Switch
import com.melvitec.cinemark.activities.CandyActivity
import com.melvitec.cinemark.activities.ExchangesActivity
import com.melvitec.cinemark.activities.MovieActivity
import com.melvitec.cinemark.activities.PurchaseActivity
import com.melvitec.cinemark.activities.TicketSummaryActivity
import com.melvitec.cinemark.activities.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Points exchanges from the menu: the catalog, the exchange films, and a candy paid in points. */
@RunWith(RobolectricTestRunner::class)
class ExchangesTest : StandInTest() {
    @Test
    fun exchangeAComboForPoints() {
        val exchanges = open("ana.gomez@example.com")
        val shown = StandIn.texts(exchanges.window.decorView)
        // The catalog shows each format's price in points, or in money plus points, and the
        // exchange film with its points.
        assertTrue(shown.containsAll(listOf("2D", "600pts.", "3D", "$800 + 600pts.", "La Noche del Faro", "500  PUNTOS")))
        Candy.click(exchanges) { it.text == "La Noche del Faro" }
        // Tapping the film title starts its film screen with film id 101.
        assertEquals("101", shadowOf(exchanges).nextStartedActivity.getStringExtra(MovieActivity.EXTRA_FILM))

        // Exchanging the combo opens the candy screen for it, and its cinema list counts only the
        // cinemas that sell the combo.
        Candy.tap(exchanges, "COMBO CLÁSICO", R.id.item_ticket_price_pts)
        val candy = StandIn.follow(exchanges, CandyActivity::class.java)
        StandIn.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<ListView>(R.id.lv_cinemas) != null }
        // The combo is sold at all five cinemas.
        assertEquals(5, ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.lv_cinemas).adapter.count)
        Candy.pickCinema(candy, 1)
        // After the second cinema is picked, the picker offers the exchanged combo and none of the
        // other candies.
        val offered = StandIn.texts(candy.findViewById<ViewGroup>(R.id.picker_container))
        assertTrue(offered.contains("COMBO CLÁSICO"))
        assertFalse(offered.contains("COMBO PAREJA") || offered.contains("GASEOSA MEDIANA"))
        Candy.next(candy)
        val purchase = StandIn.follow(candy, PurchaseActivity::class.java)
        // Both switches are set before finishing, and the summary then lists the combo at 900
        // points.
        purchase.findViewById<Switch>(R.id.switch_menores).isChecked = true
        purchase.findViewById<Switch>(R.id.switch_terms).isChecked = true
        purchase.findViewById<View>(R.id.button_summary_finish).performClick()
        val summary = StandIn.follow(purchase, TicketSummaryActivity::class.java)
        assertTrue(StandIn.texts(summary.window.decorView).any { it.contains("1 x COMBO CLÁSICO: 900 pts") })
    }

    @Test
    fun morePointsThanTheMemberHasOrALevelBelowCineFanRefuseTheExchange() {
        val exchanges = open("luis.perez@example.com")
        Candy.tap(exchanges, "POCHOCLO GRANDE", R.id.item_ticket_price_pts)
        // This member lacks 200 points, and the refusal comes before any order exists in the app.
        assertTrue(Candy.message().startsWith("ATENCIÓN | PUNTOS INSUFICIENTES, TE FALTAN 200pts."))
        assertNull(StandIn.app().transactionContainer)

        // changeMember rewrites the member's loyalty level from 2 to 1. The same add then shows a
        // dialog whose positive button leads to a web page.
        changeMember { it.replace("\"LoyaltyLevel\":2", "\"LoyaltyLevel\":1") }
        Candy.tap(exchanges, "POCHOCLO GRANDE", R.id.item_ticket_price_pts)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // peekNextStartedActivity leaves the intent queued, so the wait can poll it again and
        // again.
        StandIn.idleUntil { shadowOf(exchanges).peekNextStartedActivity()?.component?.className == WebActivity::class.java.name }
    }

    /** The exchanges screen from the menu, for a member logged in from home. */
    private fun open(email: String): ExchangesActivity {
        val main = home()
        // main.login() comes first, because Candy.logIn follows the LoginActivity that home
        // started and returns its result to home.
        main.login()
        Candy.logIn(main, email)
        main.findViewById<View>(R.id.button_menu).performClick()
        main.findViewById<View>(R.id.menu_button_cinefan_exchanges).performClick()
        val exchanges = StandIn.follow(main, ExchangesActivity::class.java)
        // The exchange list fills later, so the screen is returned only once its container has
        // children.
        StandIn.idleUntil { exchanges.findViewById<ViewGroup>(R.id.tickets_picker_container).childCount > 0 }
        return exchanges
    }
}
