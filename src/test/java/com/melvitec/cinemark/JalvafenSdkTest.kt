/*
 * Runs JalvafenSDK inside the app against the per-test server and checks what that server
 * receives. collect sets the global merchant, analytics, environment and session settings, starts
 * collectForSession from the home screen and pumps the looper until one of the callbacks records
 * an outcome. Checks then read StandIn.server.collectorPosts past a mark taken before the action,
 * so requests from earlier steps are ignored. One test covers the device-data form and analytics
 * payload, one the failure codes, and one the per-screen analytics of LoginActivity.
 */
package com.melvitec.cinemark

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.BatteryManager
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.jalvafen.api.JalvafenSDK
import com.jalvafen.api.internal.analytics.entities.AnalyticsCollectedData
import com.melvitec.cinemark.activities.LoginActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The device-data SDK inside the app: a collection for a session, then screen analytics. */
@RunWith(RobolectricTestRunner::class)
class JalvafenSdkTest : StandInTest() {
    private lateinit var home: MainActivity
    /**
     * Read from the app settings at each access; if the item is missing, toString on the null
     * value gives the text null.
     */
    private val merchantId get() = CoreApplication.appContext.appSettings.findItem("jalvafen_merchantId")?.value.toString()

    @Before
    fun startApp() {
        home = home()
    }

    // The SDK's analytics state outlives the test in this JVM: later tests' screens are not tracked.
    @After
    fun stopAnalytics() {
        AnalyticsCollectedData.isReadyToCollectAnalytics = false
    }

    /** Starts a collection as the app does once an order asks for one; returns how it ended. */
    private fun collect(merchant: String, session: String): String {
        // These are global SDK settings, so each call overwrites what the previous collection
        // left.
        JalvafenSDK.merchantId = merchant
        JalvafenSDK.setCollectAnalytics(true)
        JalvafenSDK.setEnvironment(2)
        JalvafenSDK.sessionId = session
        var outcome: String? = null
        // Success reports the session id and failure the id with an error name; both write
        // outcome, which idleUntil polls between looper runs.
        JalvafenSDK.collectForSession(home, { outcome = "completed $it" }, { id, error -> outcome = "failed $id $error" })
        StandIn.idleUntil { outcome != null }
        // Callback text plus the status after the call, e.g. completed 5f2a9c01 followed by
        // COMPLETED.
        return outcome + " " + JalvafenSDK.collectionStatus
    }

    /**
     * Skips the first mark posts and keeps those whose path ends with path.
     */
    private fun postsFrom(mark: Int, path: String) = StandIn.server.collectorPosts().drop(mark).filter { it.path().endsWith(path) }

    @Test
    fun collectionWithTheAppsIdsSendsTheDeviceDataAndCompletes() {
        // The permission lets the collection read the simulated fix, whose coordinates show up
        // below in both posts.
        shadowOf(StandIn.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // A last known fix, on the location service of the context the collection gets.
        shadowOf(home.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = -33.45; longitude = -70.66; time = System.currentTimeMillis() })
        val mark = StandIn.server.collectorPosts().size

        assertEquals("completed 5f2a9c01 COMPLETED", collect(merchantId, "5f2a9c01"))

        // single throws unless exactly one m.html post was sent; the body is URL-form encoded.
        val form = postsFrom(mark, "m.html").single().body()
        // The message argument prints the whole body when the check fails.
        assertTrue(form, form.startsWith("merchant_id=100200&session_id=5f2a9c01&"))
        // Each key is matched with a leading & so it must be a separate field, and the coordinates
        // must equal the simulated fix.
        listOf("dc=", "mdl=", "os=", "sa=", "t0=", "lat=-33.45", "lon=-70.66").forEach { assertTrue(it, form.contains("&$it")) }
        // Analytics posts arrive asynchronously, so it waits for one carrying device_data.
        StandIn.idleUntil { postsFrom(mark, "formAnalytics/").any { it.body().contains("device_data") } }
        val device = JSONObject(postsFrom(mark, "formAnalytics/").first { it.body().contains("device_data") }.body()).getJSONObject("device_data")
        assertEquals(-33.45, device.getDouble("latitude"), 0.0)
        // The model in the form and in the analytics JSON must match, and the trailing & makes it
        // the whole field value.
        assertTrue(form.contains("&mdl=" + device.getString("model") + "&"))
    }

    @Test
    fun wrongIdsOrAnUnreachableCollectorEndInFailureWithTheirError() {
        // A session id with a slash fails as INVALID_SESSION and a different merchant id as
        // INVALID_MERCHANT_ID; each ends with status FAILED.
        assertEquals("failed bad/id INVALID_SESSION FAILED", collect(merchantId, "bad/id"))
        assertEquals("failed 5f2a9c02 INVALID_MERCHANT_ID FAILED", collect("10020", "5f2a9c02"))
        // An unreachable local address makes the collection fail with NO_NETWORK; finally restores
        // the test server's URL so teardown and later calls still reach it.
        System.setProperty("standin.url", "http://127.0.0.1:1")
        try {
            assertEquals("failed 5f2a9c03 NO_NETWORK FAILED", collect(merchantId, "5f2a9c03"))
        } finally {
            System.setProperty("standin.url", StandIn.server.baseUrl())
        }
    }

    /**
     * The qwerty qualifier gives the device a hardware keyboard, which the key-event check at the
     * end relies on.
     */
    @Test
    @Config(qualifiers = "qwerty")
    fun aScreenPostsItsFormSessionWithTapsTypingAndLogin() {
        // A device always has a sticky battery broadcast; Robolectric has none.
        StandIn.app().sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"))
        // A collection first, as the app would run one; its outcome is not checked here.
        collect(merchantId, "5f2a9c04")
        val mark = StandIn.server.collectorPosts().size

        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val user = screen.get().findViewById<EditText>(R.id.edit_username)
        // tap dispatches a touch down and up, which shows up below as focus_method Tapped.
        tap(user)
        user.requestFocus()
        "ana.gomez@example.com".forEach { user.append(it.toString()) }
        tap(screen.get().findViewById(R.id.button_login))
        // Reported as a failed login, seen below as login_failure true in the last post.
        JalvafenSDK.trackLoginEvent(false)
        // Pausing ends the screen session, and the wait below needs its screen_stop_timestamp
        // post.
        screen.pause()

        StandIn.idleUntil { postsFrom(mark, "formAnalytics/").any { it.body().contains("screen_stop_timestamp") } }
        // Keeps only form_data payloads of this screen, whose screen_name is the class path below
        // the app package.
        val posts = postsFrom(mark, "formAnalytics/").mapNotNull { JSONObject(it.body()).optJSONObject("form_data") }
            .filter { it.optString("screen_name") == "activities.LoginActivity" }
        val first = posts.first()
        // Level 40 on a scale of 100 is posted as 0.4.
        assertEquals(0.4, first.getJSONArray("battery_sessions").getJSONObject(0).getDouble("battery_level"), 0.001)
        assertEquals("PORTRAIT", first.getJSONArray("screen_orientation_sessions").getJSONObject(0).getString("screen_orientation"))
        // single throws unless exactly one of the screen's posts has input_sessions.
        val typed = posts.single { it.has("input_sessions") }
        val input = typed.getJSONArray("input_sessions").getJSONObject(0)
        assertEquals(21, input.getInt("input_length"))
        assertEquals("Tapped", input.getString("focus_method"))
        assertEquals("INGRESAR", typed.getJSONArray("button_sessions").getJSONObject(0).getString("button_title"))
        // The typed text itself never appears in any post; the input session carries its length.
        assertFalse(postsFrom(mark, "formAnalytics/").any { it.body().contains("gomez") })
        val last = posts.last()
        assertTrue(last.getJSONArray("login_sessions").getJSONObject(0).getBoolean("login_failure"))
        assertTrue(last.getLong("ms_screen_total_time") >= 0)
        // A hardware keyboard's space reaches the field.
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get().findViewById<EditText>(R.id.edit_username)
        again.requestFocus()
        // Only ACTION_DOWN is sent, and the field already inserts the space on it.
        again.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE))
        assertEquals(" ", again.text.toString())
    }

    /**
     * Both events share one timestamp and the point 5,5 inside the view, so it is a tap of zero
     * length.
     */
    private fun tap(view: View) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5f, 5f, 0))
    }
}
