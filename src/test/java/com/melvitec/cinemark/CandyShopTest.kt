/*
 * Drives the candy screen as a user would, through Robolectric, and checks the sums, limits and
 * order it builds. Each test reaches a CandyActivity either from the home menu or directly without
 * a member. It logs in through the LoginActivity that screen starts, picks a cinema from the list
 * dialog, then adds items with Candy.tap and answers each option dialog with Candy.options. Tap,
 * options and pickCinema idle the main looper themselves, so the assertions can read dialogs and
 * summary texts right after them. Candy.message reads the latest dialog, so each message check
 * must directly follow the add that raised it.
 */
package com.melvitec.cinemark

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvitec.cinemark.activities.CandyActivity
import com.melvitec.cinemark.activities.LoginActivity
import com.melvitec.cinemark.activities.PurchaseActivity
import com.melvitec.cinemark.views.TicketItemLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The candy shop on its own (menu "Candy"), and the limits and points checks of the add. */
@RunWith(RobolectricTestRunner::class)
class CandyShopTest : StandInTest() {
    @Test
    fun candyShopFromTheMenu() {
        val main = home()
        main.findViewById<View>(R.id.button_menu).performClick()
        main.findViewById<View>(R.id.menu_button_candy_home).performClick()
        Candy.logIn(main)
        // follow returns the CandyActivity that home started once the login result came back, and
        // pickCinema then waits for its cinema list dialog.
        val candy = StandIn.follow(main, CandyActivity::class.java)
        Candy.pickCinema(candy, 0)
        // The cinema button lists the cinemas again.
        candy.findViewById<View>(R.id.cinema_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog's list has one row per cinema the app has loaded, so its count must equal the
        // app's cinema list size.
        assertEquals(StandIn.app().cinemas.size, ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.lv_cinemas).adapter.count)
        ShadowDialog.getLatestDialog().dismiss()
        // The combo is added at its points price and takes option 1 in its option dialog, while
        // the popcorn is added at its regular price, so the total mixes money and points.
        Candy.tap(candy, "COMBO CLÁSICO", R.id.item_ticket_price_pts)
        Candy.options(1, null)
        Candy.tap(candy, "POCHOCLO GRANDE", R.id.item_ticket_price_reg)
        assertEquals("$150", Candy.text(candy, R.id.summary_service_cost_candy))
        // The points part of the total comes only from the combo, and the money part includes the
        // $150 service cost shown above.
        assertEquals("$3.950 + 900 PTS", Candy.text(candy, R.id.summary_total))
        Candy.next(candy)
        StandIn.follow(candy, PurchaseActivity::class.java)
        // After Next and the pickup dialog, the order sits in the app's transaction container:
        // type 1, candies by code in the order they were added, and the combo keeps the one option
        // chosen in its dialog.
        val order = StandIn.app().transactionContainer!!
        assertEquals(1, order.transactionType)
        assertEquals(listOf("CMB01", "POP01"), order.transaction!!.jsonCandys!!.map { it.mCode })
        assertEquals("Gaseosa lima", order.transaction!!.jsonCandys!![0].options!!.single().strTitle)
    }

    @Test
    fun morePointsThanTheMemberHasStopTheAddWithoutPopIn() {
        val candy = Candy.shopLoggedOut()
        Candy.tap(candy, "COMBO CLÁSICO", R.id.item_ticket_price_pts)
        Candy.options(0, null)
        repeat(3) { Candy.tap(candy, "POCHOCLO GRANDE", R.id.item_ticket_price_pts) }
        // shown counts the dialogs before the fourth add, so the next assert proves that exactly
        // one dialog, the warning, appears for it.
        val shown = ShadowDialog.getShownDialogs().size
        Candy.tap(candy, "POCHOCLO GRANDE", R.id.item_ticket_price_pts)
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size)
        // Worked from the asserts: the combo and three popcorns in points total 2,400, and the
        // member holds 2,500. A fourth popcorn would need 400 more, so it costs 500 and the total
        // would reach 2,900. The add is refused, and the total stays at 2.400 PTS.
        assertEquals("ATENCIÓN | PTS INSUFICIENTES. DISPONES DE 2500 PTS. NECESITAS 400 PTS ADICIONALES. | OK", Candy.message())
        assertEquals("2.400 PTS", Candy.text(candy, R.id.summary_total))
    }

    @Test
    fun moreCandiesThanTheLimitStopTheAdd() {
        val candy = Candy.shopLoggedOut()
        // Of seven taps on the same drink, the seventh is refused with the per-candy message, and
        // the drink stays at 6.
        repeat(7) { Candy.tap(candy, "GASEOSA MEDIANA", R.id.item_ticket_price_reg) }
        assertEquals("Atención | Has alcanzado el límite de compra para este candy | OK", Candy.message())
        // The first combo brings the order to 7 items. The second would make 8 and hits the
        // maximum of 7 per operation, so the selection ends as [6, 1].
        repeat(2) { Candy.tap(candy, "COMBO PAREJA", R.id.item_ticket_price_reg) }
        assertEquals("Error | EL MÁXIMO ES DE 7 PRODUCTOS POR OPERACIÓN. | OK", Candy.message())
        assertEquals(listOf(6, 1), candy.candysSelection!!.map { it.purchaseQty })
    }

    @Test
    fun optionChainStopsAtTheCandyLimit() {
        val candy = Candy.shopLoggedOut()
        Candy.tap(candy, "COMBO CLÁSICO", R.id.item_ticket_price_reg)
        Candy.options(0, null)
        // find returns the first TicketItemLayout in depth-first order, the line of the combo just
        // added. Clicking its last ImageButton raises that line's quantity to 2 without the option
        // dialogs.
        val line = Candy.find(candy.window.decorView) { it is TicketItemLayout } as TicketItemLayout
        (0 until line.childCount).map { line.getChildAt(it) }.last { it is ImageButton }.performClick()
        // A third combo runs its option chain again, but choosing and continuing ends in the
        // per-candy limit message, and the quantity stays at 2.
        Candy.tap(candy, "COMBO CLÁSICO", R.id.item_ticket_price_reg)
        Candy.options(1, null)
        assertEquals("Atención | Has alcanzado el límite de compra para este candy | OK", Candy.message())
        assertEquals(listOf(2), candy.candysSelection!!.map { it.purchaseQty })
    }
}

/** Steps through the app's screens for the candy tests. */
object Candy {
    /** Logs in on the LoginActivity [from] started, and hands the result back to [from]. */
    fun logIn(from: Activity, email: String = "ana.gomez@example.com") {
        // submitLogin fills and sends the login form with the password these tests share, without
        // remembering it.
        submitLogin(StandIn.follow(from, LoginActivity::class.java), email, "Cine1234", remember = false)
        // Robolectric runs onActivityResult only when told. receiveResult matches the request by
        // the LoginActivity intent and hands RESULT_OK with no data back to from.
        shadowOf(from).receiveResult(Intent(from, LoginActivity::class.java), Activity.RESULT_OK, null)
    }

    /** The candy screen opened without a member: it logs in first, stays open and goes on. */
    fun shopLoggedOut(): CandyActivity {
        home()
        // setup() runs create, start and resume, and during them the screen starts the login that
        // logIn then completes.
        val screen = Robolectric.buildActivity(CandyActivity::class.java,
            Intent().putExtra("identificadors", "identificadors")).setup()
        logIn(screen.get())
        // Idling lets the screen handle the login result before it is checked. It must not be
        // finishing after the login.
        shadowOf(Looper.getMainLooper()).idle()
        val candy = screen.get()
        assertFalse(candy.isFinishing)
        pickCinema(candy, 0)
        return candy
    }

    /** Picks a cinema in the list the candy screen shows, and waits for its candies. */
    fun pickCinema(candy: CandyActivity, position: Int) {
        // The cinema list appears only after work the looper has to run, so this polls; a null
        // latest dialog keeps the wait going.
        StandIn.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<ListView>(R.id.lv_cinemas) != null }
        shadowOf(ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.lv_cinemas)).performItemClick(position)
        // The wait ends when the candy picker has at least one child, that is, when the chosen
        // cinema's candies are drawn.
        StandIn.idleUntil { candy.findViewById<ViewGroup>(R.id.picker_container).childCount > 0 }
    }

    /** Taps the [button] of the candy titled [title]. */
    fun tap(screen: Activity, title: String, button: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        // Takes the first TextView in depth-first order whose text equals title exactly, and !!
        // fails the test if none is on screen.
        var v: View = find(screen.window.decorView) { it is TextView && it.text.toString() == title }!!
        // Climbs from the title to the nearest ancestor that contains button, so the click lands
        // on the same item's button and not on another item's. If no ancestor has it, the cast
        // fails at the window root.
        while (v.findViewById<View>(button) == null) v = v.parent as View
        v.findViewById<View>(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** In each option dialog of the chain, adds the option at the given position (null: none), then goes on. */
    fun options(vararg choice: Int?) = choice.forEach { position ->
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        // A RecyclerView creates view holders only after measure and layout. Laying it out at 1000
        // by 1000 pixels makes the first rows exist for findViewHolderForAdapterPosition, and a
        // position outside that area stays null and fails the !!.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        if (position != null) list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.dialogAgg).performClick()
        dialog.findViewById<View>(R.id.btnContinuar).performClick()
        // Idling lets the next dialog of the chain, or the end of the chain, appear before the
        // next choice reads the latest dialog.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Next, then Aceptar in the pickup-message dialog. */
    fun next(candy: CandyActivity) {
        candy.findViewById<View>(R.id.next_button).performClick()
        // The pickup dialog is recognised by its positive button and waited for, so the click only
        // happens once that dialog is the latest.
        StandIn.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dialog_positive_button) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_positive_button).performClick()
    }

    /** Clicks the clickable view that holds the shown text matching [p]. */
    fun click(screen: Activity, p: (TextView) -> Boolean) {
        // Only shown TextViews count, so hidden views with the same text are skipped. The climb
        // stops at the first view with a click listener, which can be the TextView itself.
        var v: View = find(screen.window.decorView) { it is TextView && it.isShown && p(it) }!!
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Joins every text of the latest dialog, in view order, so a dialog reads as title | message |
     * button, as in "Atención | ... | OK".
     */
    fun message(): String = StandIn.texts(ShadowDialog.getLatestDialog().window!!.decorView).joinToString(" | ")

    fun text(screen: Activity, id: Int): String = screen.findViewById<TextView>(id).text.toString()

    /**
     * Pre-order depth-first search: a view is tested before its children, and the first match
     * wins. A view that fails the test and has no children gives null.
     */
    fun find(v: View, p: (View) -> Boolean): View? = if (p(v)) v else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), p) } }
}
