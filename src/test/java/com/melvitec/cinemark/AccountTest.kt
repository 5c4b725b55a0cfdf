/*
 * Drives the member account screens end to end under Robolectric, starting from the splash screen
 * and clicking through the real activities against StandIn.server. The top-level helpers build up
 * each test. home and logIn reach a logged-in home, and panel opens an account entry. alertAfter
 * and ok handle the alerts that answer each request, and fill completes the dynamic forms. order
 * places candy orders directly on the server, while history and rows read the purchase list. The
 * member and the session token in the cmkPrefs preferences are shared state, so a login must come
 * before the account screens or order.
 */
package com.melvitec.cinemark

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.text.InputType
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.melvitec.cinemark.activities.*
import com.melvitec.cinemark.model.Member
import com.melvitec.cinemark.views.FieldLayout
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.Billing
import standin.TicketingServer
import java.time.Duration

/**
 * The member address that logIn signs in with and that the password restore test expects a mail
 * for.
 */
const val EMAIL = "ana.gomez@example.com"

/** The app from its start: the splash, then home. */
fun home(): MainActivity =
    StandIn.follow(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), MainActivity::class.java)

/** Logs the data file's member in from home's user button. */
fun logIn(home: MainActivity) {
    // With no member logged in, the user button leads to the login screen.
    home.findViewById<View>(R.id.button_user).performClick()
    submitLogin(StandIn.follow(home, LoginActivity::class.java), EMAIL, "Cine1234")
}

/** Submits the login form; gives the alert with the server's answer, or nothing when the screen ends. */
fun submitLogin(login: LoginActivity, email: String, pass: String, remember: Boolean = true): List<String> {
    login.findViewById<EditText>(R.id.edit_username).setText(email)
    login.findViewById<EditText>(R.id.edit_password).setText(pass)
    login.findViewById<CompoundButton>(R.id.login_remember).isChecked = remember
    // Waits for either an answering alert or the login screen finishing; a successful login ends
    // the screen, so the result is then empty.
    return alertAfter({ login.isFinishing }) { login.findViewById<View>(R.id.button_login).performClick() }
}

/** Opens an entry of home's account panel (Mi Cuenta, Mis Compras, Mi Tarjeta) and gives the screen it starts. */
fun <T : Activity> panel(home: MainActivity, entry: Int, type: Class<T>): T {
    home.findViewById<View>(R.id.button_user).performClick()
    home.findViewById<View>(entry).performClick()
    // Advances the main looper by one second so work posted by the panel click runs before the
    // started screen is looked up.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    return StandIn.follow(home, type)
}

/** Runs [action] and waits for the alert it leads to (or for [done]); gives the alert's texts. */
fun alertAfter(done: () -> Boolean = { false }, action: () -> Unit): List<String> {
    // Remembers the dialog already showing so that it is not taken for the answer to the action.
    val before = ShadowDialog.getLatestDialog()
    action()
    StandIn.idleUntil { done() || ShadowDialog.getLatestDialog().let { it !== before && it is AlertDialog && it.isShowing } }
    // When done() has turned true, no alert is read, even if one appeared.
    return if (done()) emptyList() else StandIn.texts(ShadowDialog.getLatestDialog().window!!.decorView)
}

/**
 * Confirms the latest alert with its positive button, then runs the main looper so work posted by
 * that click completes.
 */
fun ok() {
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Fills a dynamic form: texts by field name, the first option of each list, today for a date, every switch on but [off]. */
fun fill(root: ViewGroup, values: Map<String, String>, off: String? = null) {
    // Only FieldLayout children are form fields; other children of the root are skipped.
    for (f in root.children.filterIsInstance<FieldLayout>()) {
        val type = f.fieldData!!.type
        // Child 2 of a list or date field opens its picker, and idling lets that dialog appear
        // before the when below reads it.
        if (type == "list" || type == "date") f.getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A list takes the option at position 0 and a date is confirmed as its picker opened. Text
        // fields whose name is not in values are left as they are.
        when (type) {
            "list" -> (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
            "date" -> (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            "checkbox" -> (f.getChildAt(3) as SwitchCompat).isChecked = f.fieldData!!.field != off
            else -> values[f.fieldData!!.field]?.let { f.textField.setText(it) }
        }
    }
}

/** Replaces the logged-in member by one read from its JSON as [change] gives it. */
fun changeMember(change: (String) -> String) {
    // Gson writes Member under its SerializedName keys with no spaces, so change can edit text
    // such as "LoyaltyLevel":2; the parsed copy then replaces the app's member.
    StandIn.app().member = Gson().fromJson(change(Gson().toJson(StandIn.app().member)), Member::class.java)
}

/** The purchase history list of [account] once it shows, laid out. */
fun history(account: AccountActivity): RecyclerView =
    account.findViewById<RecyclerView>(R.id.recycler_history).also { StandIn.idleUntil { it.adapter != null }; rows(it) }

/** The texts of the rows a list shows. */
fun rows(list: RecyclerView): List<List<String>> {
    // An exact 1080 by 20000 pixel size makes the list tall enough for RecyclerView to create
    // child views for rows past the first screen, so children covers them too.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 20000)
    return list.children.map { StandIn.texts(it) }.toList()
}

/** Completes a candy order of the logged-in member on [server] (a booking unless [paid]), as an earlier purchase would have. */
fun order(server: TicketingServer, paid: Boolean) {
    // The token stored by the last login; every call passes it so the orders belong to the
    // logged-in member.
    val token = StandIn.app().getSharedPreferences("cmkPrefs", Context.MODE_PRIVATE).getString("sessionToken", "")!!
    fun op(name: String, vararg a: Pair<String, String>) = JSONObject(server.call(name, token, mapOf("CinemaId" to "1", *a)))
    // OrderNew must come first because every later call names the order by the TransIdTemp it
    // returns.
    val id = op("OrderNew").getJSONObject("Data").getString("TransIdTemp")
    op("OrderCandys", "TransIdTemp" to id, "jsonCandys" to """[{"MCode":"BEB10","RecogID":131,"Qty":1}]""")
    // With Paid false the order is left unpaid, which these tests treat as a booking.
    op("OrderGetTotals", "TransIdTemp" to id, "Paid" to "$paid")
    op("OrderComplete", "TransIdTemp" to id, "jsonPayData" to "tarjeta")
}

/** The member's account screens, from the app's start against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountTest : StandInTest() {

    @Test
    fun logInKeepsMemberTokenAndNotificationsAfterAWrongPassword() {
        val home = home()
        home.findViewById<View>(R.id.button_user).performClick()
        val login = StandIn.follow(home, LoginActivity::class.java)
        // The password differs only in letter case, and the server still refuses it.
        assertTrue(submitLogin(login, EMAIL, "cine1234").contains("E-mail o contraseña incorrectos."))
        assertNull(StandIn.app().member)
        val password = login.findViewById<EditText>(R.id.edit_password)
        // An ACTION_UP at the field's right edge toggles the password between shown and hidden, so
        // two touches bring back the hidden input type.
        val eye = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, password.right.toFloat(), 0f, 0)
        password.dispatchTouchEvent(eye)
        assertEquals(InputType.TYPE_CLASS_TEXT, password.inputType)
        password.dispatchTouchEvent(eye)
        assertEquals(129, password.inputType)

        // The same login screen is reused after the failed attempt.
        submitLogin(login, EMAIL, "Cine1234")
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals("Ana", StandIn.app().member!!.firstName)
        assertFalse(StandIn.app().getSharedPreferences("cmkPrefs", Context.MODE_PRIVATE).getString("sessionToken", "").isNullOrEmpty())
        // The member's notifications are loaded with the login, in this order.
        assertEquals(listOf("¡Bienvenida a CINE FAN!", "Preventa"), StandIn.app().getNotificationAdd().map { it.strTitle })

        // A member without loyalty data logs in too.
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // A second login replaces the stored member.
        submitLogin(again, "sofia.ruiz@example.com", "Cine1234")
        assertEquals(Activity.RESULT_OK, shadowOf(again).resultCode)
        assertEquals("Sofía", StandIn.app().member!!.firstName)
    }

    @Test
    fun registerChecksRequiredFieldsThenTheNewMemberLogsIn() {
        val home = home()
        home.findViewById<View>(R.id.button_user).performClick()
        val login = StandIn.follow(home, LoginActivity::class.java)
        login.findViewById<View>(R.id.register_button).performClick()
        val register = StandIn.follow(login, RegisterActivity::class.java)
        val form = register.findViewById<ViewGroup>(R.id.register_root)
        // The mail count is taken before the empty submit to show that a rejected form sends
        // nothing.
        val mails = StandIn.server.sentMails().size
        assertTrue(alertAfter { register.findViewById<View>(R.id.button_register).performClick() }.contains("Verifique los datos ingresados"))
        // Besides the alert, the empty required fields show their own error texts.
        assertTrue(StandIn.texts(form).contains("Rellene este campo."))
        assertEquals(mails, StandIn.server.sentMails().size)

        // nanoTime makes the address differ on every run, so it does not clash with one registered
        // earlier.
        val email = "nuevo${System.nanoTime()}@example.com"
        // Every switch is turned on except CineFanSeleccionado, which matches the member later
        // logging in as BÁSICO.
        fill(form, mapOf("FirstName" to "Luis", "LastName" to "Paz", "Email" to email, "Password" to "Clave123",
            "NationalId" to "31222333", "MobilePhone" to "2215550199"), off = "CineFanSeleccionado")
        assertTrue(alertAfter { register.findViewById<View>(R.id.button_register).performClick() }
            .contains("¡Registro exitoso! Ya podés ingresar con tu e-mail y tu contraseña."))
        ok()
        assertEquals(Activity.RESULT_OK, shadowOf(register).resultCode)

        // The original login screen is still alive and takes the new credentials.
        submitLogin(login, email, "Clave123")
        assertEquals("BÁSICO", StandIn.app().member!!.typeSocio)
        assertEquals("La Plata", StandIn.app().member!!.postalAddress2)
    }

    @Test
    fun restorePasswordShowsTheServersMessage() {
        val home = home()
        home.findViewById<View>(R.id.button_user).performClick()
        val login = StandIn.follow(home, LoginActivity::class.java)
        login.findViewById<View>(R.id.button_reminder).performClick()
        val restore = StandIn.follow(login, RestoreActivity::class.java)
        // The restore screen's first child is its e-mail field.
        val field = restore.findViewById<ViewGroup>(R.id.root_layout).getChildAt(0) as FieldLayout
        field.textField.setText("nadie@example.com")
        assertTrue(alertAfter { restore.findViewById<View>(R.id.button_send).performClick() }
            .contains("No existe un usuario registrado con el e-mail nadie@example.com."))
        field.textField.setText(EMAIL)
        assertTrue(alertAfter { restore.findViewById<View>(R.id.button_send).performClick() }
            .contains("Te enviamos un e-mail a $EMAIL con los pasos para recuperar tu contraseña."))
        ok()
        // Confirming the success alert closes the restore screen.
        assertTrue(restore.isFinishing)
        assertEquals("Recuperá tu contraseña", StandIn.server.sentMails().last()["subject"])
    }

    @Test
    fun profileShowsMemberLoyaltyAndNotificationsAndLogsOut() {
        val home = home()
        logIn(home)
        val profile = panel(home, R.id.relLayMiCuenta, ProfileActivity::class.java)
        val texts = StandIn.texts(profile.window.decorView)
        // The points appear with a dot as thousands separator (2500 as "2.500") and the birth date
        // as day/month/year.
        assertTrue(texts.containsAll(listOf("Ana! en tu cuenta tenes:", "2.500 puntos", "Gómez", "12/04/1988", "CINE FAN", "6034000012345678")))
        assertTrue(texts.any { it.startsWith("Tu membresía y puntos vencen el 31/12/2027") })
        assertEquals(2, profile.findViewById<RecyclerView>(R.id.recycler_notifications).adapter!!.itemCount)
        assertTrue(CoreApplication.notifications)

        profile.findViewById<View>(R.id.button_loyalty_history).performClick()
        assertEquals(LoyaltyHistoryActivity::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)
        profile.findViewById<View>(R.id.button_profile_history).performClick()
        assertEquals(AccountActivity::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)
        // Logging out clears both the member and the stored token, then starts home again.
        profile.findViewById<View>(R.id.button_close_session).performClick()
        assertNull(StandIn.app().member)
        assertNull(StandIn.app().getSharedPreferences("cmkPrefs", Context.MODE_PRIVATE).getString("sessionToken", null))
        assertEquals(MainActivity::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)

        // A member without a birth date (nor loyalty data) has a profile too.
        submitLogin(Robolectric.buildActivity(LoginActivity::class.java).setup().get(), "sofia.ruiz@example.com", "Cine1234")
        // The profile is built directly, without home, from the member that this login stored.
        val sofia = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        assertTrue(StandIn.texts(sofia.window.decorView).containsAll(listOf("Sofía", "Ruiz", "sofia.ruiz@example.com")))
    }

    @Test
    fun pointsHistoryListsMovementsUnderTheMembersHeader() {
        val home = home()
        logIn(home)
        val profile = panel(home, R.id.relLayMiCuenta, ProfileActivity::class.java)
        profile.findViewById<View>(R.id.button_loyalty_history).performClick()
        val history = StandIn.follow(profile, LoyaltyHistoryActivity::class.java)
        val list = history.findViewById<RecyclerView>(R.id.recycler_history)
        // The list gets its adapter only when the movements arrive, so the rows are read after
        // that.
        StandIn.idleUntil { list.adapter != null }
        assertTrue(rows(list)[0].containsAll(listOf("10/05/2024", "Cine Centro", "Compra en boletería", "GENERAL", "1", "+450")))
        val texts = StandIn.texts(history.window.decorView)
        assertTrue(texts.containsAll(listOf("Ana, conocé tus últimos movimientos:", "2.500 puntos", "Los puntos vencen a los 12 meses de acreditados.")))
    }

    @Test
    fun cardShowsTheQrOfItsNumberAndNoQrWithoutACard() {
        val home = home()
        logIn(home)
        val card = panel(home, R.id.relLayMiTarjeta, MiTarjetaActivity::class.java)
        // A member with a card number gets a QR image and a visible points bar.
        assertNotNull(card.findViewById<ImageView>(R.id.imgQR).drawable)
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.barra_puntos_cinefan).visibility)
        assertTrue(StandIn.texts(card.window.decorView).containsAll(listOf("ANA,", "2500", "10000")))

        // Moves the member to level 5 and drops the card number, removing the trailing comma with
        // it so the JSON stays valid.
        changeMember { it.replace("\"LoyaltyLevel\":2", "\"LoyaltyLevel\":5").replace("\"CardNumber\":\"6034000012345678\",", "") }
        // A fresh screen reads the changed member.
        val none = Robolectric.buildActivity(MiTarjetaActivity::class.java).setup().get()
        assertNull(none.findViewById<ImageView>(R.id.imgQR).drawable)
    }

    @Test
    fun purchaseHistoryShowsOrdersWithQrReceiptAndPaysABooking() {
        val server = StandIn.server
        val home = home()
        logIn(home)
        // From here on, every payment request is approved.
        server.setBilling { Billing.Result(true, "Pago aprobado") }
        order(server, paid = true)
        // The booking is placed second, so it is the newer order.
        order(server, paid = false)
        val list = history(panel(home, R.id.relLayMisCompras, AccountActivity::class.java))
        val account = list.context as AccountActivity
        val rows = rows(list)
        // Each receipt number is the text after its label. The list is newest first, so the
        // booking's number leads.
        assertEquals(listOf("0001-00000002", "0001-00000001"), rows.map { it[it.indexOf("NÚMERO DE COMPROBANTE") + 1] })
        assertTrue(rows[0].any { it.startsWith("1 x GASEOSA MEDIANA (\$2.100)") })
        assertTrue(rows[0].toString(), rows[0].containsAll(listOf("COMPRA CANDY", "Cine Centro")))
        assertTrue(rows.none { "NOTA DE CRÉDITO" in it })

        // Row 1 is the paid order, and its QR button shows the pickup code in an alert.
        assertTrue(alertAfter { list.getChildAt(1).findViewById<View>(R.id.button_qr).performClick() }.contains("CODIGO DE RETIRO"))
        // The invoice button starts a download that a toast announces.
        list.getChildAt(1).findViewById<View>(R.id.ver_factura).performClick()
        StandIn.idleUntil { ShadowToast.getTextOfLatestToast() == "Descarga iniciada..." }

        // The total is read before paying: the booking's $2.100 candy plus the $150 service charge
        // gives $2.250.
        val total = rows[0].single { "TOTAL: " in it }.substringAfter("TOTAL: ")
        assertTrue(rows[0].toString(), rows[0].any { it.endsWith("CARGO POR SERVICIO CANDY: \$150") })
        // Set before the payment screen opens, so the total check below shows that this extra does
        // not enter the booking's amount.
        CandyActivity.serviciosExtra = 500 // what a candy shop visit with an extra leaves
        // On an unpaid row, the QR button starts the payment screen for a result instead of
        // showing an alert.
        list.getChildAt(0).findViewById<View>(R.id.button_qr).performClick()
        val pay = shadowOf(account).nextStartedActivityForResult
        // The payment screen is built from the intent the account screen started.
        val pur = Robolectric.buildActivity(PurchaseActivity::class.java, pay.intent).setup().get()
        assertEquals(false, StandIn.app().transactionContainer!!.transaction!!.bitPaid)
        assertEquals("\$2.250", total)
        assertEquals(total, pur.findViewById<android.widget.TextView>(R.id.summary_total).text.toString())
        assertEquals(View.VISIBLE, pur.findViewById<View>(R.id.layout_payment).visibility)
        // Card, cardholder and phone details are entered before the payment is finished.
        fillCard(pur)
        set(pur, R.id.edit_cardholder, "Ana Gómez")
        set(pur, R.id.edit_telephone, "2215550101")
        finish(pur)
        val summary = StandIn.follow(pur, TicketSummaryActivity::class.java)
        assertTrue(StandIn.texts(summary.window.decorView).any { it.endsWith("CARGO POR SERVICIO CANDY: \$150") })
        val before = list.adapter
        // Handing the payment's result back to the account screen makes it reload the history,
        // which replaces the adapter.
        shadowOf(account).receiveResult(pay.intent, shadowOf(pur).resultCode, null)
        StandIn.idleUntil { list.adapter !== before }
        // After the reload, the booking counts as paid.
        assertEquals(true, (list.adapter as com.melvitec.cinemark.adapters.HistoryAdapter).getTransaction(0).bitPaid)
    }

    @Test
    fun revokeACardPurchaseSendsTheReasonAndShowsItRevoked() {
        val server = StandIn.server
        val home = home()
        logIn(home)
        server.setBilling { Billing.Result(true, "Pago aprobado") }
        order(server, paid = true)
        val list = history(panel(home, R.id.relLayMisCompras, AccountActivity::class.java))
        val account = list.context as AccountActivity
        // On a card-paid order, the cancel button opens RevocarOrder.
        list.getChildAt(0).findViewById<View>(R.id.button_cancel).performClick()
        val revoke = StandIn.follow(account, RevocarOrder::class.java)
        val form = revoke.findViewById<ViewGroup>(R.id.register_root)
        fill(form, mapOf("CardNumber" to "4509953566233704", "CardCvc" to "123", "MonthCardExpire" to "1230"))
        // Without a reason, the form is refused with a request for the member's opinion.
        assertTrue(alertAfter { revoke.findViewById<View>(R.id.button_register).performClick() }.contains("Dejanos tu opinion"))

        fill(form, mapOf("ReasonRevocation" to "No puedo ir"))
        val member = StandIn.app().member
        assertTrue(alertAfter { revoke.findViewById<View>(R.id.button_register).performClick() }.contains("Tu compra fue revocada con éxito. " +
            "Si pagaste con tarjeta, el reintegro queda sujeto a la autorización de tu banco.'https://help.cinema.example/hc/es'"))
        // The reason given ends the text of the mail sent for the revocation.
        assertTrue(server.sentMails().last()["text"]!!.endsWith("Motivo: No puedo ir"))
        // The member object is replaced after the revocation, so the test waits for that refresh
        // before confirming.
        StandIn.idleUntil { StandIn.app().member !== member }
        ok()
        // The return to the account screen clears the screens above it.
        assertTrue(shadowOf(revoke).peekNextStartedActivity().flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        // In the reloaded list, the order now reads as revoked.
        assertTrue(rows(history(StandIn.follow(revoke, AccountActivity::class.java)))[0].contains("COMPRA REVOCADA"))
    }

    @Test
    fun revokeABookingAndAnAlreadyRevokedOneIsRefused() {
        val server = StandIn.server
        val home = home()
        logIn(home)
        order(server, paid = false)
        val list = history(panel(home, R.id.relLayMisCompras, AccountActivity::class.java))
        val account = list.context as AccountActivity
        list.getChildAt(0).findViewById<View>(R.id.button_cancel).performClick()
        // An unpaid booking opens RevocarOrderPts instead of RevocarOrder.
        val revoke = StandIn.follow(account, RevocarOrderPts::class.java)
        val send = revoke.findViewById<View>(R.id.button_register)
        assertTrue(alertAfter { send.performClick() }.contains("Dejanos tu opinion"))
        fill(revoke.findViewById(R.id.register_root), mapOf("ReasonRevocation" to "Cambio de planes"))
        assertTrue(alertAfter { send.performClick() }.any { it.startsWith("Tu compra fue revocada con éxito.") })
        // A further send on the same screen is refused because the order is already revoked.
        assertTrue(alertAfter { send.performClick() }.contains("La compra ya fue revocada."))
    }
}
