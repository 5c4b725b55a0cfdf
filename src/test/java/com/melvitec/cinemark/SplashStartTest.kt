/*
 * Checks, without the per-test server, that Robolectric's application is the CoreApplication
 * returned by getAppContext and that SplashActivity shows its version text.
 */
package com.melvitec.cinemark

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SplashStartTest {
    @Test
    fun appStartsThroughCoreApplicationAndSplash() {
        assertSame(RuntimeEnvironment.getApplication(), CoreApplication.getAppContext())
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals("v3.8.45 (492)", splash.findViewById<TextView>(R.id.text_version).text.toString())
    }
}
