package com.melvitec.cinemark

import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melvitec.cinemark.activities.BaseActivity
import com.melvitec.cinemark.activities.TicketSelectorActivity
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.TicketingServer

/**
 * The ticketing stand-in for tests and the start. A base server, started before the first
 * application is created (from a @BeforeClass), answers what the app asks while it starts; each
 * test then runs against a server of its own, started from the data file, so no test sees what
 * another did. standin.url points the app at them.
 */
object StandIn {
    private val base: TicketingServer by lazy { TicketingServer(0).start().also { point(it) } }

    /** The server of the running test. */
    lateinit var server: TicketingServer

    private fun point(to: TicketingServer) = System.setProperty("standin.url", to.baseUrl())

    fun startBase() {
        base
    }

    fun startServer() {
        server = TicketingServer(0).start()
        point(server)
    }

    fun stopServer() {
        server.stop()
        point(base)
    }

    /** Runs the main looper until [done] holds; the app's calls answer on background threads. */
    fun idleUntil(timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) {
                "timed out waiting; last dialog: " + ShadowDialog.getLatestDialog()?.window?.decorView?.let { texts(it) }
            }
            Thread.sleep(20)
        }
    }

    /** Waits for [from] to start another screen, and starts it. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        idleUntil { shadowOf(from).peekNextStartedActivity()?.component?.className == type.name }
        val intent = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The texts a screen shows, in layout order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun app(): CoreApplication = RuntimeEnvironment.getApplication() as CoreApplication

    /** Creates the manifest's content providers, as Android does when the process starts. */
    fun installProviders() {
        val app = RuntimeEnvironment.getApplication()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers
            ?.forEach { Robolectric.setupContentProvider(Class.forName(it.name) as Class<out ContentProvider>, it.authority) }
    }
}

/** Base of the tests that run the app against the stand-in. */
abstract class StandInTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startStandIn() = StandIn.startBase()
    }

    @Before
    fun startServerAndProviders() {
        // Each test is a new start of the app; these statics would otherwise outlive a test.
        CoreApplication.notifications = false
        CoreApplication.wasInBackground = false
        BaseActivity.premium = false
        TicketSelectorActivity.cinesCandyBooleanPurchase = false
        SplashActivity.title = null
        StandIn.startServer()
        StandIn.installProviders()
    }

    @After
    fun stopServer() = StandIn.stopServer()
}
