/*
 * Covers the CINE FAN+ and BLACK subscriptions started from the profile and from the in-app
 * browser, and the encryption of form data. A subscription screen fills its form only after an
 * access check, which form waits for; the tests then fill it, press register and read the alert
 * texts that alertAfter returns. The server's billing answers with the service-unavailable alert
 * until setBilling installs a handler, so each test chooses which attempt fails and which
 * succeeds. After a success the member's typeSocio changes asynchronously and the profile and
 * points screens show the new membership.
 */
package com.melvitec.cinemark

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.google.gson.JsonParser
import com.google.firebase.analytics.FirebaseAnalytics
import com.jalvafen.api.JalvafenSDK
import com.melvitec.cinemark.activities.*
import com.melvitec.cinemark.utils.SessionTokenEncriptado
import com.melvitec.cinemark.views.FieldLayout
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.Billing
import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Card values keyed by the form's field names; a test adds CardHolder when it needs one.
 */
val CARD = mapOf("NationalId" to "30123456", "CardNumber" to "4509953566233704", "CardCvc" to "123")

/** Waits for a subscription screen's form (after its access check) and gives it. */
fun form(screen: Activity): ViewGroup =
    screen.findViewById<ViewGroup>(R.id.register_root).also { form -> StandIn.idleUntil { form.childCount > 0 } }

/** The paid memberships, from the profile and from the web, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class MembershipTest : StandInTest() {

    @Test
    fun profileStartsEachSubscriptionWithItsProcessAndCineFanShowsItsDialog() {
        val server = StandIn.server
        val home = home()
        logIn(home)
        val profile = panel(home, R.id.relLayMiCuenta, ProfileActivity::class.java)
        // CINE FAN+ from the profile first shows a progress dialog, then starts SubscribeCFPlus
        // with a TransIdTemp extra.
        profile.findViewById<View>(R.id.button_cambiar_cine_fan_mas).performClick()
        val progress = ShadowDialog.getLatestDialog() as ProgressDialog
        assertTrue(progress.isShowing)
        StandIn.idleUntil { !progress.isShowing }
        // Several activities may have been started; the sequence pops them until the
        // SubscribeCFPlus one, and first throws if they run out.
        val plus = generateSequence { shadowOf(profile).nextStartedActivity }.first { it.component!!.className == SubscribeCFPlus::class.java.name }
        assertFalse(plus.getStringExtra("TransIdTemp").isNullOrEmpty())
        // Starting CINE FAN+ also triggers a device-data collection for the SDK's current session
        // id, seen as a collector post.
        StandIn.idleUntil { server.collectorPosts().any { it.body().contains("session_id=${JalvafenSDK.sessionId}&") } }

        profile.findViewById<View>(R.id.button_cambiar_cine_fan_black).performClick()
        val black = StandIn.follow(profile, SubscribeCFBlack::class.java)
        // The holder name has an apostrophe, which must reach the pay data unchanged.
        fill(form(black), CARD + ("CardHolder" to "Ana D'Angelo"))
        var charged: Billing.Charge? = null
        // The handler keeps the charge so its pay data can be inspected.
        server.setBilling { charged = it; Billing.Result(true, "Pago aprobado") }
        assertTrue(alertAfter { black.findViewById<View>(R.id.button_register).performClick() }.contains("Bienvenido a CineFANBlack"))
        ok()
        assertEquals(Activity.RESULT_OK, shadowOf(black).resultCode)
        // payData is JSON whose fields array gives each field's name, type, label and returnValue.
        assertTrue(charged!!.payData().contains("\"field\":\"CardNumber\",\"type\":\"number\",\"label\":\"Número de tarjeta\""))
        assertTrue(charged!!.payData().contains("\"returnValue\":\"4509953566233704\""))
        // Parsed rather than matched as text so the apostrophe is compared after JSON decoding.
        val holder = JsonParser.parseString(charged!!.payData()).asJsonObject["fields"].asJsonArray.map { it.asJsonObject }.first { it["field"].asString == "CardHolder" }
        assertEquals("Ana D'Angelo", holder["returnValue"].asString)
        // The member is updated in the background after the charge succeeds.
        StandIn.idleUntil { StandIn.app().member!!.typeSocio == "CINE FAN BLACK" }
        // The BLACK member's profile and points history show the combos and no upgrade.
        val blackProfile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        assertEquals(View.GONE, blackProfile.findViewById<View>(R.id.button_cambiar_cine_fan_black).visibility)
        assertEquals("1 Combos de regalo", blackProfile.findViewById<TextView>(R.id.profile_membresia).text.toString())
        val points = Robolectric.buildActivity(LoyaltyHistoryActivity::class.java).setup().get()
        assertEquals("1 Combos de regalo", points.findViewById<TextView>(R.id.profile_membresia).text.toString())

        // changeMember edits the member's JSON text; with LoyaltyLevel 1 the profile offers the
        // basic CINE FAN button and its dialog.
        changeMember { it.replace("\"LoyaltyLevel\":4", "\"LoyaltyLevel\":1") }
        val basic = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        basic.findViewById<View>(R.id.button_cambiar_cine_fan).performClick()
        // The dialog's first text is the member's first name with a comma.
        assertEquals("Ana,", StandIn.texts(ShadowDialog.getLatestDialog().window!!.decorView)[0])
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_usar).performClick()
        // btn_usar leads back to MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(basic).nextStartedActivity.component!!.className)
    }

    @Test
    fun subscribePlusNeedsTheConsentsAndChargesTheCardThroughBilling() {
        val server = StandIn.server
        val home = home()
        logIn(home)
        val profile = panel(home, R.id.relLayMiCuenta, ProfileActivity::class.java)
        profile.findViewById<View>(R.id.button_cambiar_cine_fan_mas).performClick()
        val plus = StandIn.follow(profile, SubscribeCFPlus::class.java)
        val form = form(plus)
        // The first four fields come prefilled from the member: first name, last name, full name
        // and an empty fourth.
        assertEquals(listOf("Ana", "Gómez", "Ana Gómez", ""), (0..3).map { (form.getChildAt(it) as FieldLayout).textField.text.toString() })
        val send = plus.findViewById<View>(R.id.button_register)
        // off names a consent left unchecked; each missing consent gives its own alert.
        fill(form, CARD, off = "bitAcceptTermsAndConditions")
        assertTrue(alertAfter { send.performClick() }.contains("Debes aceptar los términos y condiciones"))
        fill(form, CARD, off = "bitAcceptPayment")
        assertTrue(alertAfter { send.performClick() }.contains("Debes aceptar las condiciones de pago para continuar"))

        fill(form, CARD)
        // With both consents but no billing handler, the charge fails with the service-unavailable
        // message.
        assertTrue(alertAfter { send.performClick() }.contains(
            "No se pudo procesar el pago: el servicio de cobro no está disponible. Intentá nuevamente más tarde."))
        server.setBilling { Billing.Result(true, "Pago aprobado") }
        assertTrue(alertAfter { send.performClick() }.contains("Bienvenido a CineFAN+"))
        ok()
        assertEquals(Activity.RESULT_OK, shadowOf(plus).resultCode)
        StandIn.idleUntil { StandIn.app().member!!.typeSocio == "CINE FAN +" }
        val points = Robolectric.buildActivity(LoyaltyHistoryActivity::class.java).setup().get()
        assertEquals("1 Combos de regalo", points.findViewById<TextView>(R.id.profile_membresia).text.toString())
        // Each attempt logs add_to_cart and add_payment_info and then purchase_error or purchase,
        // so the failure followed by the success gives these six last.
        val events = FirebaseAnalytics.getInstance(plus).loggedEvents.map { it.key }
        assertEquals(listOf("add_to_cart", "add_payment_info", "purchase_error", "add_to_cart", "add_payment_info", "purchase"),
            events.takeLast(6))
    }

    @Test
    fun blackOpenedFromTheWebSubscribesWithoutAProcessAlsoOnARetry() {
        val home = home()
        logIn(home)
        val intent = Intent(home, WebActivity::class.java).putExtra(WebActivity.EXTRA_URL, "https://www.cinemas.example/cinefan")
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        val view = web.findViewById<WebView>(R.id.web_view)
        // The web route starts SubscribeCFBlack directly, without the profile's process.
        shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, "https://www.cinemas.example/SubCineFanBlack")
        val black = StandIn.follow(web, SubscribeCFBlack::class.java)
        fill(form(black), CARD)
        val send = black.findViewById<View>(R.id.button_register)
        // The first send fails; the retry on the same screen succeeds once a handler is set.
        assertTrue(alertAfter { send.performClick() }.any { it.startsWith("No se pudo procesar el pago") })
        StandIn.server.setBilling { Billing.Result(true, "Pago aprobado") }
        assertTrue(alertAfter { send.performClick() }.contains("Bienvenido a CineFANBlack"))
    }

    @Test
    fun formDataIsEncryptedWithTheSessionToken() {
        // commit writes synchronously, so RespuestaFinal reads this token.
        StandIn.app().getSharedPreferences("cmkPrefs", Context.MODE_PRIVATE).edit().putString("sessionToken", "a1b2c3").commit()
        // The result is two Base64 parts joined by |, ciphertext first and IV second.
        val (text, iv) = SessionTokenEncriptado.RespuestaFinal("{\"fields\":[]}").split("|").map { Base64.getDecoder().decode(it) }
        fun decrypt(token: String) = Cipher.getInstance("AES/CBC/PKCS5Padding").run {
            // The key is the SHA-256 of the token's bytes, 32 bytes and so AES-256, in CBC with
            // PKCS5 padding.
            init(Cipher.DECRYPT_MODE, SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(token.toByteArray()), "AES"), IvParameterSpec(iv))
            String(doFinal(text))
        }
        assertEquals("{\"fields\":[]}", decrypt("a1b2c3"))
        // With another token the decryption must not give the plaintext; a padding error becomes
        // null through runCatching, which also differs.
        assertNotEquals("{\"fields\":[]}", runCatching { decrypt("otro") }.getOrNull())
    }
}
