/*
 * Reads device and locale facts for SystemInfoProvider from the platform: build constants, the
 * clock, the default Locale and TimeZone, a text file of memory figures and the display's real
 * metrics. Only getScreenAvailable depends on the context, through the WindowManager looked up
 * once at construction. The three offset methods each build a Calendar and share
 * getTimeZoneOffset, so they differ only in the instant they pass.
 */
package com.jalvafen.api.internal.datacollection.collectors

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager
import com.jalvafen.api.internal.datacollection.interfaces.SystemInfoProvider
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

internal class SystemCollector(private val context: Context) : SystemInfoProvider {
    /**
     * Null when the context gives no WindowManager; getScreenAvailable then returns a message
     * string instead of a size.
     */
    private val windowManager: WindowManager? = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager

    override fun getTotalMemory(memoryPath: String): Long {
        try {
            // Only the first line of the file is read; for example "Total: 2048 kB" splits into
            // tokens, and the second token gives 2048 * 1024 = 2097152.
            val reader = BufferedReader(FileReader(memoryPath), 8192)
            return reader.use {
                val line = it.readLine()
                val value = line.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }
                value[1].toInt() * 1024L
            }
        } catch (e: IOException) {
            // Any read failure, including a missing file, yields -1 rather than an exception.
            return -1L
        }
    }

    override fun getModel(): String {
        // Returns the full build fingerprint string, not a model name.
        return Build.FINGERPRINT
    }

    override fun getOsVersion(): String {
        return Build.VERSION.RELEASE
    }

    override fun getDateTime(): Long {
        return System.currentTimeMillis()
    }

    override fun getLanguage(): String {
        // Joins language and country codes with a hyphen, for example "en-US".
        return "${Locale.getDefault().language}-${Locale.getDefault().country}"
    }

    override fun getScreenAvailable(): String {
        // On API R and later, Context.display throws UnsupportedOperationException for a context
        // not tied to a display, so the default display is fetched from DisplayManager instead.
        return windowManager?.run {
            var display: android.view.Display?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    display = context.display
                } catch (e: UnsupportedOperationException) {
                    val dm = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
                    display = dm.getDisplay(Display.DEFAULT_DISPLAY)
                }
            } else {
                display = defaultDisplay
            }
            val metrics = DisplayMetrics()
            // Real metrics include the system bars, so a 1080 by 2400 panel is reported as
            // "2400x1080", height first.
            display!!.getRealMetrics(metrics)
            "${metrics.heightPixels}x${metrics.widthPixels}"
        } ?: "windowManager is not a supported system service"
    }

    /**
     * Comparing this result with the February one shows whether the default zone shifts its offset
     * through the year; the time of day is taken from the current moment.
     */
    override fun gettimeZoneOffsetAugust(): Int {
        val cal = Calendar.getInstance()
        cal.set(2007, Calendar.AUGUST, 1)
        return getTimeZoneOffset(cal)
    }

    override fun gettimeZoneOffsetFebruary(): Int {
        val cal = Calendar.getInstance()
        cal.set(2007, Calendar.FEBRUARY, 1)
        return getTimeZoneOffset(cal)
    }

    override fun gettimeZoneOffset(): Int {
        val cal = Calendar.getInstance(TimeZone.getDefault())
        return getTimeZoneOffset(cal)
    }

    /**
     * Only the calendar's instant is used; the zone is always the default one, so UTC+2 gives
     * 7200000 ms, then 120 minutes, returned as -120.
     */
    override fun getTimeZoneOffset(calendar: Calendar): Int {
        // Offset from UTC in minutes, with the sign inverted
        return -TimeZone.getDefault().getOffset(calendar.timeInMillis) / 1000 / 60
    }
}
