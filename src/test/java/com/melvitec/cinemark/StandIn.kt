package com.melvitec.cinemark

import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.TicketingServer

/**
 * The ticketing stand-in for tests and the start: one server per test run, started before the
 * first application is created (from a @BeforeClass), with standin.url pointing the app at it.
 */
object StandIn {
    val server: TicketingServer by lazy {
        TicketingServer(0).start().also { System.setProperty("standin.url", it.baseUrl()) }
    }

    /**
     * Runs [block] against a server of its own, started from the data file, for a test that needs
     * the first state (the shared server keeps what earlier tests did).
     */
    fun <T> withFreshServer(block: (TicketingServer) -> T): T {
        val fresh = TicketingServer(0).start()
        System.setProperty("standin.url", fresh.baseUrl())
        try {
            return block(fresh)
        } finally {
            System.setProperty("standin.url", server.baseUrl())
            fresh.stop()
        }
    }

    /** Runs the main looper until [done] holds; the app's calls answer on background threads. */
    fun idleUntil(timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(20)
        }
    }

    /** Waits for [from] to start another screen, and starts it. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        var intent: Intent? = null
        idleUntil { shadowOf(from).peekNextStartedActivity()?.component?.className == type.name }
        intent = shadowOf(from).nextStartedActivity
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
        fun startStandIn() {
            StandIn.server
        }
    }

    @Before
    fun installProviders() = StandIn.installProviders()
}
