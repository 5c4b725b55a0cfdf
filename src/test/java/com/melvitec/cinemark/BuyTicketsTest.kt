/*
 * Drives the ticket-buying flow screen by screen under Robolectric, from the home screen through
 * the film, session, login, ticket selection, seat map, candy and checkout to the purchase
 * summary. Each test builds on the private step helpers, which each return the next screen via
 * StandIn.follow. The order total, seats and candy are read back from
 * StandIn.app().transactionContainer, which the screens share across activities. The top-level
 * helpers find views by their visible text, fill the card form and finish a checkout, and they
 * also serve other test classes.
 */
package com.melvitec.cinemark

import android.app.Activity
import android.app.ProgressDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.melvitec.cinemark.activities.AccountActivity
import com.melvitec.cinemark.activities.CandyActivity
import com.melvitec.cinemark.activities.LoginActivity
import com.melvitec.cinemark.activities.MovieActivity
import com.melvitec.cinemark.activities.PurchaseActivity
import com.melvitec.cinemark.activities.SeatsActivity
import com.melvitec.cinemark.activities.TicketSelectorActivity
import com.melvitec.cinemark.activities.TicketSummaryActivity
import com.melvitec.cinemark.model.MapData
import com.melvitec.cinemark.model.Seat
import com.melvitec.cinemark.views.SeatsMapView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.Billing
import java.time.Duration

/** Buying tickets from the film on the home screen to the purchase summary, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h900dp")
class BuyTicketsTest : StandInTest() {

    @Test
    fun filmDetailOpensTicketsAfterLogin() {
        val sel = tickets()
        val order = StandIn.app().transactionContainer!!
        // The order picked in the film detail carries the cinema, the session and a feature flag
        // that compares equal to 1.
        assertEquals(listOf("1", "11112", 1), listOf(order.cinemaId, order.sessionId, order.isFeature()))
        assertTrue(shown(sel).contains("La Noche del Faro") && shown(sel).contains("GENERAL"))
    }

    @Test
    fun ticketsStartTheOrderAndOpenSeats() {
        tickets(remember = true)
        // The app comes back with the remembered login only: the ticket screen reloads the member.
        StandIn.app().member = null
        val sel = selector()
        // Each tap on the price label adds one GENERAL ticket: 2 × $4.500 is $9.000, and the $900
        // service charge brings the total to $9.900.
        click(sel, "$4.500")
        click(sel, "$4.500")
        assertTrue(shown(sel), shown(sel).contains("2 GENERAL") && shown(sel).contains("$9.900"))
        val map = seatMap(seats(sel))
        assertEquals(2, map.seatsToSelect)
        assertEquals(2, StandIn.app().transactionContainer!!.transaction!!.jsonTickets!![0]!!.qty)
    }

    @Test
    fun aThirdSeatReplacesTheOldestAndNoGapIsLeft() {
        val seats = seats(twoGeneral())
        val map = seatMap(seats)
        // Four side-by-side free seats, in row order.
        val (a, b, c, d) = freeSeats(map)
        tap(map, a); tap(map, b); tap(map, d)
        // With two seats to pick, tapping d drops a, the oldest pick, and d takes a's place in the
        // list.
        assertEquals(listOf(d, b), map.selectedSeats)
        click(seats, "SIGUIENTE")
        // Seats b and d leave c as a single empty seat between them, so going on is refused.
        assertTrue(dialog().contains("dejar un asiento vacío"))
        tap(map, c)
        // Tapping c drops b, now the oldest pick, and c takes its slot, giving d, c: adjacent
        // seats with no gap.
        assertEquals(listOf(d, c), map.selectedSeats)
        click(seats, "SIGUIENTE")
        val candy = StandIn.follow(seats, CandyActivity::class.java)
        assertTrue(candy.intent.getBooleanExtra("IS_ORDER", false))
        assertEquals(2, StandIn.app().transactionContainer!!.transaction!!.jsonTickets!![0]!!.seats!!.split(", ").size)
        // The next order of the session finds the two seats taken.
        val againMap = seatMap(seats(selector().also { click(it, "$4.500") }))
        // Flattens areas, rows and seats into one list so that statuses can be counted across the
        // whole room.
        val again = (field(againMap, "mapData") as MapData).getAreas().flatMap { it!!.rows!! }.flatMap { it!!.seats!! }
        assertEquals(2, again.count { it!!.status == 1 })
        // A wheelchair seat picked first shows its notice.
        tap(againMap, again.first { it!!.status == 4 }!!)
        assertTrue(dialog(), dialog().contains("MOVILIDAD REDUCIDA"))
    }

    @Test
    fun candyWithTheOrder() {
        val candy = candy(seats(twoGeneral()))
        // The candy picker fills asynchronously, and tapping before it has children would find
        // nothing.
        StandIn.idleUntil { candy.findViewById<ViewGroup>(R.id.picker_container).childCount > 0 }
        Candy.tap(candy, "COMBO CLÁSICO", R.id.item_ticket_price_reg)
        Candy.options(0, 1)
        assertEquals("$16.150", Candy.text(candy, R.id.summary_total))
        Candy.next(candy)
        val pur = StandIn.follow(candy, PurchaseActivity::class.java)
        val order = StandIn.app().transactionContainer!!.transaction!!
        assertEquals(2, order.jsonTickets!!.single().qty)
        assertEquals(listOf("Gaseosa cola", "Chocolate"), order.jsonCandys!!.single().options!!.map { it.strTitle })
        // The telephone field is filled once the checkout has loaded its data, and only then can
        // the form be completed.
        StandIn.idleUntil { pur.findViewById<TextView>(R.id.edit_book_telephone).text.isNotEmpty() }
        fillCard(pur)
        StandIn.server.setBilling { Billing.Result(true, null) }
        finish(pur)
        val summary = shown(StandIn.follow(pur, TicketSummaryActivity::class.java))
        assertTrue(summary, summary.contains("1 x COMBO CLÁSICO: $5.200"))
    }

    @Test
    fun checkoutChargesTheCardAndShowsTheSummary() {
        val pur = purchase(seats(twoGeneral()))
        fillCard(pur)
        // No billing answer is set yet, so the first attempt fails with the payment error dialog.
        assertTrue(finish(pur).contains("No se pudo procesar el pago"))
        val charges = mutableListOf<Billing.Charge>()
        StandIn.server.setBilling { charges.add(it); Billing.Result(true, null) }
        finish(pur)
        val summary = StandIn.follow(pur, TicketSummaryActivity::class.java)
        // The card number and the 2030 year, from the default expiry "1230" read as month 12 and
        // year 30, must both reach the charge's payData.
        assertTrue(charges.single().payData.contains("4509953566233704") && charges.single().payData.contains("2030"))
        val code = StandIn.app().transactionContainer!!.transaction!!.strVistaBookingId!!
        assertTrue(shown(summary), listOf("La Noche del Faro", "Cine Centro", "Sala SALA", code, "2 x GENERAL: $9.000",
            "CARGO POR SERVICIO ENTRADAS: $900", "TOTAL: $9.900", "CON TU COMPRA SUMASTE: 7.500 PUNTOS CINE FAN").all { shown(summary).contains(it) })
        assertEquals(View.GONE, summary.findViewById<View>(R.id.button_convert).visibility)
        // The 7.500 points up to the member's 10.000 are credited, and the purchase history shows the order's charges.
        val member = JSONObject(StandIn.server.call("GetMember", "", mapOf("strEmailAddress" to EMAIL, "strPassword" to "Cine1234")))
        // The asserts fit a starting balance of 2.500 points, which the 7.500 earned raise to
        // 10.000.
        assertEquals(10000, member.getJSONObject("Data").getJSONObject("LoyaltyData").getInt("Points"))
        val row = rows(history(Robolectric.buildActivity(AccountActivity::class.java).setup().get()))[0]
        // Each history row is a list of strings, and the total line starts with a newline.
        assertTrue(row.toString(), row.any { it.endsWith("CARGO POR SERVICIO ENTRADAS: $900") } && row.contains("\nTOTAL: $9.900"))
    }

    @Test
    fun aBasicMemberWithoutLoyaltyDataBuysAndIsShownThePointsTheyWouldHaveEarned() {
        // This member buys a single ticket, so the second seat that candy() taps replaces the
        // first.
        val candy = candy(seats(tickets(email = "sofia.ruiz@example.com").also { click(it, "$4.500") }))
        candy.findViewById<View>(R.id.next_button).performClick()
        val pur = StandIn.follow(candy, PurchaseActivity::class.java)
        // The checkout shows a progress dialog while loading, and filling the form before it
        // closes could be overwritten.
        StandIn.idleUntil { ShadowDialog.getLatestDialog().let { it !is ProgressDialog || !it.isShowing } }
        fillCard(pur)
        set(pur, R.id.edit_telephone, "2215550103")
        fill(pur.findViewById(R.id.form_activation_layout), mapOf("DniCineFan" to "32123456"), off = "ActivarCineFan")
        StandIn.server.setBilling { Billing.Result(true, null) }
        // An empty string means no dialog was showing, so the purchase went through without an
        // error.
        assertEquals("", finish(pur))
        val summary = shown(StandIn.follow(pur, TicketSummaryActivity::class.java))
        assertTrue(summary, summary.contains("CON TU COMPRA HUBIESES SUMADO:"))
    }

    @Test
    fun theCardFormIsCheckedBeforeAnythingIsSent() {
        val pur = purchase(seats(twoGeneral()))
        // card = false skips choosing a card, so each call isolates one validation step: missing
        // DNI first, then a past expiry (01/20), then no payment method.
        fillCard(pur, dni = "", card = false)
        assertTrue(finish(pur).contains("Complete todos los campos requeridos"))
        fillCard(pur, expiry = "0120", card = false)
        assertTrue(finish(pur).contains("Fecha de vencimiento inválida"))
        fillCard(pur, card = false)
        assertTrue(finish(pur).contains("Seleccioná un medio de pago"))
    }

    @Test
    fun aBookingIsPaidLaterByConvertingIt() {
        val pur = purchase(seats(twoGeneral()))
        // RESERVAR switches the checkout to booking, which then needs only the terms before
        // FINALIZAR.
        click(pur, "RESERVAR")
        StandIn.idleUntil { ShadowDialog.getLatestDialog().let { it !is ProgressDialog || !it.isShowing } }
        terms(pur)
        finish(pur)
        val booked = StandIn.follow(pur, TicketSummaryActivity::class.java)
        // Converting reopens the checkout for the same booking, now taking card payment.
        click(booked, "COMPRAR RESERVA")
        val converting = StandIn.follow(booked, PurchaseActivity::class.java)
        fillCard(converting)
        set(converting, R.id.edit_cardholder, "Ana Gómez")
        set(converting, R.id.edit_telephone, "2215550101")
        StandIn.server.setBilling { Billing.Result(true, null) }
        finish(converting)
        val paid = StandIn.follow(converting, TicketSummaryActivity::class.java)
        assertEquals(true, StandIn.app().transactionContainer!!.transaction!!.bitPaid)
        assertEquals(View.GONE, paid.findViewById<View>(R.id.button_convert).visibility)
    }

    @Test
    fun aBookOnlyOrderOpensInBookingAndIsBooked() {
        val sel = tickets()
        // Buy option 3 on a book-only ticket, twice, so that two seats are needed.
        repeat(2) { select(sel, "RESERVA SIN PAGO", 3) }
        val pur = purchase(seats(sel))
        assertEquals(View.VISIBLE, pur.findViewById<View>(R.id.form_booking).visibility)
        terms(pur)
        finish(pur)
        val summary = StandIn.follow(pur, TicketSummaryActivity::class.java)
        // A book-only order ends with intStatus 2, and the summary offers no conversion.
        assertEquals(2, StandIn.app().transactionContainer!!.transaction!!.intStatus)
        assertEquals(View.GONE, summary.findViewById<View>(R.id.button_convert).visibility)
    }

    @Test
    fun anOrderPaidInPointsCompletesWithoutCard() {
        val sel = tickets()
        // The label's double space is part of the shown text; find compares text exactly.
        click(sel, "600  PUNTOS")
        click(sel, "600  PUNTOS")
        assertTrue(shown(sel), shown(sel).contains("1.200 PTS"))
        val pur = purchase(seats(sel))
        // An order paid in points hides the card section, so only the terms are needed.
        assertEquals(View.GONE, pur.findViewById<View>(R.id.layout_payment).visibility)
        terms(pur)
        finish(pur)
        val summary = StandIn.follow(pur, TicketSummaryActivity::class.java)
        assertTrue(shown(summary), shown(summary).contains("TOTAL: 1.200 PTS"))
    }

    @Test
    fun ticketTypesMixOnlyWithinTheRulesAndLimits() {
        val sel = tickets()
        // Option 5 of the loyalty ticket cannot be combined with option 1 of GENERAL; the seat
        // screen still shows the loyalty ticket.
        select(sel, "CINE FAN ENTRADA", 5)
        select(sel, "GENERAL", 1)
        assertTrue(dialog().contains("No es posible seleccionar ambas opciones"))
        assertTrue(shown(seats(sel)).contains("1 ENT CFB + 100 PTS"))

        val again = selector()
        repeat(4) { select(again, "GENERAL", 1) }
        // Four points-priced tickets total 2.400, or 600 each.
        assertTrue(shown(again), shown(again).contains("2.400 PTS"))
        select(again, "GENERAL", 1)
        // A fifth would need 3.000, and the 500 shortfall matches a 2.500-point balance.
        assertTrue(dialog(), dialog().contains("Puntos insuficientes, te faltan 500 puntos"))

        val third = selector()
        // Seven tries with option 3 stop at the per-ticket limit, leaving 6 GENERAL.
        repeat(7) { select(third, "GENERAL", 3) }
        assertTrue(dialog().contains("límite de compra para este ticket"))
        repeat(3) { select(third, "PROMO 2X1", 3) }
        // 6 GENERAL plus 4 PROMO 2X1 is 10, the stated maximum, so the last promo try is refused.
        assertTrue(dialog().contains("El máximo es de 10 entradas"))
        assertTrue(shown(third), shown(third).contains("6 GENERAL") && shown(third).contains("4 PROMO 2X1"))
    }

    // ---- the steps of the flow, as a member goes through them

    /** Home → the film → the cinema → tomorrow's 20:00 session (2D) → log in → the ticket screen. */
    private fun tickets(remember: Boolean = false, email: String = EMAIL): TicketSelectorActivity {
        // home() is assumed to leave the home screen created.
        val main = home()
        // The home screen reloads the billboard on resume; its cinema dialog compares Cinema objects.
        StandIn.idleUntil { ShadowDialog.getLatestDialog()?.isShowing != true }
        click(main, "La Noche del Faro")
        // The cinema list lives in a DialogFragment's own window, outside the activity's view
        // tree, so the search starts at its decor view.
        click((main.supportFragmentManager.findFragmentByTag("cinemas") as DialogFragment).dialog!!.window!!.decorView, "Cine Centro")
        val movie = StandIn.follow(main, MovieActivity::class.java)
        click(movie, "MAÑANA")
        click(movie, "20:00")
        val login = StandIn.follow(movie, LoginActivity::class.java)
        submitLogin(login, email, "Cine1234", remember)
        // Robolectric does not deliver activity results by itself, so the login screen's result
        // code is handed back to the film screen by hand.
        shadowOf(movie).receiveResult(shadowOf(movie).nextStartedActivityForResult.intent, shadowOf(login).resultCode, null)
        val sel = StandIn.follow(movie, TicketSelectorActivity::class.java)
        // categories is filled once the ticket types load, and selection needs it.
        StandIn.idleUntil { sel.categories != null }
        return sel
    }

    /** The ticket screen opened again for the session already chosen. */
    private fun selector() = Robolectric.buildActivity(TicketSelectorActivity::class.java).setup().get().also { sel ->
        StandIn.idleUntil { sel.categories != null }
    }

    /**
     * Two taps on the $4.500 price give two GENERAL tickets.
     */
    private fun twoGeneral() = tickets().also { click(it, "$4.500"); click(it, "$4.500") }

    private fun seats(sel: TicketSelectorActivity): SeatsActivity {
        // Going on to the seats starts the order that the later screens read.
        sel.findViewById<View>(R.id.button_summary_next).performClick()
        return StandIn.follow(sel, SeatsActivity::class.java)
    }

    /** Picks two free seats and goes on to the candy screen. */
    private fun candy(seats: SeatsActivity): CandyActivity {
        val map = seatMap(seats)
        // Two adjacent free seats, so no gap rule stops the flow.
        freeSeats(map).take(2).forEach { tap(map, it) }
        click(seats, "SIGUIENTE")
        return StandIn.follow(seats, CandyActivity::class.java)
    }

    /** Goes on through the candy screen without candy, straight to the checkout, and waits for the totals. */
    private fun purchase(seats: SeatsActivity): PurchaseActivity {
        val candy = candy(seats)
        // Going on with nothing picked leaves jsonCandys empty, which the next assert checks.
        candy.findViewById<View>(R.id.next_button).performClick()
        val pur = StandIn.follow(candy, PurchaseActivity::class.java)
        assertTrue(StandIn.app().transactionContainer!!.transaction!!.jsonCandys!!.isEmpty())
        StandIn.idleUntil { pur.findViewById<TextView>(R.id.edit_book_telephone).text.isNotEmpty() }
        return pur
    }

    /** A ticket price picked with the buy option of [type], through the screen's selection rules. */
    private fun select(sel: TicketSelectorActivity, title: String, type: Int) {
        // Calls the selection listener directly with the first category's ticket titled [title],
        // skipping the views, so the screen's rules still apply; the last two arguments are passed
        // as 0.
        sel.ticketSelectedListener.onTicketSelected(sel.categories!![0].tickets!!.first { it.title == title }, type, 0, 0)
        // Lets the work queued by the selection run before the caller reads the screen or dialog.
        StandIn.idleUntil { true }
    }

    // ---- the seat map

    private fun seatMap(seats: SeatsActivity): SeatsMapView {
        val map = seats.findViewById<SeatsMapView>(R.id.seatsMaps)
        // Taps need the map data and a laid-out size, since the bitmap below takes the view's
        // width and height.
        StandIn.idleUntil { field(map, "mapData") != null && map.height > 0 }
        // Draws once into an offscreen bitmap before any tap, which reads each seat's mapFrame.
        map.draw(Canvas(Bitmap.createBitmap(map.width, map.height, Bitmap.Config.ARGB_8888)))
        return map
    }

    /** Four free seats side by side. */
    private fun freeSeats(map: SeatsMapView): List<Seat> = (field(map, "mapData") as MapData).getAreas()
        .flatMap { it.rows!! }.firstNotNullOf { row -> row!!.seats!!.windowed(4).firstOrNull { w -> w.all { it!!.status == 0 } } }
        .map { it!! }

    private fun tap(map: SeatsMapView, seat: Seat) {
        val t = SystemClock.uptimeMillis()
        // A cancel first clears any gesture left from a previous tap.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 0f, 0f, 0))
        // Maps the seat's map coordinates to view coordinates: centre × scale + translation, so a
        // centre x of 100 at scale 1.5 with translateX 20 becomes 170.
        val scale = field(map, "mScaleFactor") as Float
        val x = seat.mapFrame!!.exactCenterX() * scale + field(map, "translateX") as Float
        val y = seat.mapFrame!!.exactCenterY() * scale + field(map, "translateY") as Float
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // The up event comes 50 ms after the down, at the same point, so it reads as a tap.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        // Advances the main looper's clock so that work the view posts with a delay runs before
        // the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    /**
     * Reads a private field by reflection; getDeclaredField sees only fields declared on the
     * object's own class, not inherited ones.
     */
    private fun field(o: Any, name: String) = o.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(o)
}

// ---- the checkout and the screen, also for the other tests

fun fillCard(pur: PurchaseActivity, expiry: String = "1230", dni: String = "30123456", card: Boolean = true) {
    // Opens the card list and picks its first entry; card = false leaves the payment method
    // unchosen.
    if (card) {
        click(pur, "SELECCIONE UNA TARJETA")
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
    }
    set(pur, R.id.edit_cardnumber, "4509953566233704")
    set(pur, R.id.edit_expire_month, expiry)
    set(pur, R.id.edit_cardcvc, "123")
    set(pur, R.id.edit_dni, dni)
    // Form filling always ends by accepting both switches.
    terms(pur)
}

/**
 * Checks both required switches on the checkout form.
 */
fun terms(pur: PurchaseActivity) = listOf(R.id.switch_menores, R.id.switch_terms).forEach {
    pur.findViewById<CompoundButton>(it).isChecked = true
}

/** Taps FINALIZAR and waits for the answer; returns the dialog shown, if any. */
fun finish(pur: PurchaseActivity): String {
    // Dismissing the previous dialog first keeps dialog() from returning stale text from an
    // earlier attempt.
    ShadowDialog.getLatestDialog()?.dismiss()
    click(pur, "FINALIZAR")
    // Waits until the checkout closes, on success, or until a dialog other than the progress
    // dialog is showing, on an error.
    StandIn.idleUntil { pur.isFinishing || ShadowDialog.getLatestDialog().let { it != null && it.isShowing && it !is ProgressDialog } }
    // Returns an empty string when the screen closed without a dialog.
    return dialog()
}

/**
 * Every text under the window, joined with " | " so that asserts can search one string.
 */
fun shown(a: Activity) = StandIn.texts(a.window.decorView).joinToString(" | ")

/**
 * Only a showing dialog counts; otherwise this returns an empty string.
 */
fun dialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { StandIn.texts(it.window!!.decorView).joinToString(" | ") } ?: ""

/**
 * Sets the text directly, without simulating typing.
 */
fun set(a: Activity, id: Int, text: String) {
    a.findViewById<TextView>(id).text = text
}

/** Clicks the view showing [text] (or the first clickable view holding it, or its list row). */
fun click(a: Activity, text: String) = click(a.window.decorView, text)

/**
 * Finds the view by exact text, then walks up to the nearest ancestor with a click listener. A row
 * inside an AdapterView is clicked through the list instead.
 */
fun click(root: View, text: String) {
    // Fails with the texts found under root, which shows what the screen did hold.
    var v: View? = find(root, text) ?: error("no '$text' in " + StandIn.texts(root))
    while (!v!!.hasOnClickListeners()) {
        val parent = v.parent
        if (parent is AdapterView<*>) {
            parent.performItemClick(v, parent.getPositionForView(v), 0)
            // The list handles the click, so this returns without calling performClick.
            return StandIn.idleUntil { true }
        }
        // Walks up one level; the walk assumes some ancestor is clickable or is a list.
        v = parent as View
    }
    v.performClick()
    StandIn.idleUntil { true }
}

/**
 * A depth-first search that returns the first visible TextView whose whole text equals [text]. A
 * hidden or gone view is skipped with all its children.
 */
private fun find(v: View, text: String): View? = when {
    v.visibility != View.VISIBLE -> null
    v is TextView && v.text.toString() == text -> v
    v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
    else -> null
}
