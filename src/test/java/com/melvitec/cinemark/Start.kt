package com.melvitec.cinemark

import android.app.Activity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import kotlin.system.exitProcess

/**
 * The README's start (not a test): starts the ticketing stand-in, then the app under Robolectric,
 * its host here: CoreApplication, SplashActivity, and the screen the splash opens. Prints which
 * screen shows and the text it shows.
 */
@RunWith(RobolectricTestRunner::class)
class Start : StandInTest() {
    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        show(splash)
        show(StandIn.follow(splash, MainActivity::class.java))
    }

    private fun show(screen: Activity) {
        println("== " + screen.javaClass.simpleName)
        StandIn.texts(screen.window.decorView).forEach { println("   $it") }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(Start::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
