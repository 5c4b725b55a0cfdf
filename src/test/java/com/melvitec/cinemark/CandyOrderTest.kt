package com.melvitec.cinemark

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.melvitec.cinemark.activities.CandyActivity
import com.melvitec.cinemark.activities.MovieActivity
import com.melvitec.cinemark.activities.PurchaseActivity
import com.melvitec.cinemark.activities.SeatsActivity
import com.melvitec.cinemark.activities.TicketSelectorActivity
import com.melvitec.cinemark.model.MapData
import com.melvitec.cinemark.views.SeatsMapView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Candy with a ticket order: the candy step between the seats and the checkout. */
@RunWith(RobolectricTestRunner::class)
class CandyOrderTest : StandInTest() {
    @Test
    fun candyWithTheOrder() {
        val candy = candyStep()
        Candy.tap(candy, "COMBO CLÁSICO", R.id.item_ticket_price_reg)
        Candy.options(0, 1)
        assertEquals("$16.150", Candy.text(candy, R.id.summary_total))
        Candy.next(candy)
        StandIn.follow(candy, PurchaseActivity::class.java)
        val order = StandIn.app().transactionContainer!!.transaction!!
        assertEquals(2, order.jsonTickets!!.single().qty)
        assertEquals(listOf("Gaseosa cola", "Chocolate"), order.jsonCandys!!.single().options!!.map { it.strTitle })
    }

    @Test
    fun withoutCandyItGoesStraightOn() {
        val candy = candyStep()
        candy.findViewById<View>(R.id.next_button).performClick()
        StandIn.follow(candy, PurchaseActivity::class.java)
        assertTrue(StandIn.app().transactionContainer!!.transaction!!.jsonCandys!!.isEmpty())
    }

    /** From home: a film, a cinema, tomorrow's first session, two tickets and two seats. */
    private fun candyStep(): CandyActivity {
        val main = home()
        main.login()
        Candy.logIn(main)
        Candy.click(main) { it.text == "La Noche del Faro" }
        StandIn.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<ListView>(R.id.lv_cinemas) != null }
        shadowOf(ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.lv_cinemas)).performItemClick(0)
        val movie = StandIn.follow(main, MovieActivity::class.java)
        Candy.click(movie) { it.text == "MAÑANA" }
        Candy.click(movie) { it.text.matches(Regex("\\d\\d:\\d\\d")) }
        val tickets = StandIn.follow(movie, TicketSelectorActivity::class.java)
        StandIn.idleUntil { tickets.findViewById<ViewGroup>(R.id.tickets_picker_container).childCount > 0 }
        repeat(2) { Candy.tap(tickets, "GENERAL", R.id.item_ticket_price_reg) }
        tickets.findViewById<View>(R.id.button_summary_next).performClick()
        val seats = StandIn.follow(tickets, SeatsActivity::class.java)
        val map = Candy.find(seats.window.decorView) { it is SeatsMapView } as SeatsMapView
        StandIn.idleUntil { map.seatsToSelect > 0 }
        val mapData = SeatsMapView::class.java.getDeclaredField("mapData").apply { isAccessible = true }.get(map) as MapData
        mapData.getAreas()[0].rows!![0].seats!!.take(2).forEach { map.selectSeat(it) }
        seats.findViewById<View>(R.id.button_summary_next).performClick()
        val candy = StandIn.follow(seats, CandyActivity::class.java)
        StandIn.idleUntil { candy.findViewById<ViewGroup>(R.id.picker_container).childCount > 0 }
        return candy
    }
}
