/*
 * Reports battery and power facts from three sources: extras of a battery-changed Intent captured
 * once in init, live BatteryManager and PowerManager queries, and a hidden PowerProfile class
 * reached by reflection. Registering with a null receiver returns only the sticky broadcast and
 * gets no updates, so every Intent-based getter reflects the state at construction. The
 * BatteryManager getters, the charge-time getter and isBatterySaverMode query the system on each
 * call. Callers can use any getter in any order once the object exists.
 */
package com.jalvafen.api.internal.datacollection.collectors

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.PowerManager

import com.jalvafen.api.internal.datacollection.interfaces.BatteryInfoProvider

internal class BatteryDataCollector(private val context: Context) : BatteryInfoProvider {
    private val intent: Intent
    private val POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile"
    private val batteryManager: BatteryManager?

    init {
        // With a null receiver this returns the current sticky ACTION_BATTERY_CHANGED Intent; the
        // !! makes construction throw if none is available.
        intent = context.registerReceiver(
            null,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED),
            Context.RECEIVER_NOT_EXPORTED
        )!!
        batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
    }

    override fun getBatteryHealth(): String {
        var health = "UNKNOWN"
        // A missing extra gives -1, which matches no branch, so the result stays "UNKNOWN".
        when (intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1)) {
            BatteryManager.BATTERY_HEALTH_COLD -> health = "COLD"
            BatteryManager.BATTERY_HEALTH_DEAD -> health = "DEAD"
            BatteryManager.BATTERY_HEALTH_GOOD -> health = "GOOD"
            BatteryManager.BATTERY_HEALTH_OVERHEAT -> health = "OVERHEAT"
            BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> health = "OVER VOLTAGE"
            BatteryManager.BATTERY_HEALTH_UNKNOWN -> health = "UNKNOWN"
            BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> health = "FAILED"
        }
        return health
    }

    override fun getBatteryState(): String {
        var status = "UNKNOWN"
        // As with health, a missing extra (-1) falls through and leaves "UNKNOWN".
        when (intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)) {
            BatteryManager.BATTERY_STATUS_CHARGING -> status = "CHARGING"
            BatteryManager.BATTERY_STATUS_DISCHARGING -> status = "DISCHARGING"
            BatteryManager.BATTERY_STATUS_FULL -> status = "FULL"
            BatteryManager.BATTERY_STATUS_NOT_CHARGING -> status = "NOT CHARGING"
            BatteryManager.BATTERY_STATUS_UNKNOWN -> status = "UNKNOWN"
        }
        return status
    }

    override fun getPowerSource(): String {
        var powerSource = "UNKNOWN"
        // EXTRA_PLUGGED is a bit mask matched exactly, so a single AC, USB or wireless bit gives
        // its name, while DOCK or any combination such as AC|USB gives "UNKNOWN"; 0 means on
        // battery, and a missing extra (-1) also gives "UNKNOWN".
        when (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)) {
            BatteryManager.BATTERY_PLUGGED_USB -> powerSource = "USB"
            BatteryManager.BATTERY_PLUGGED_AC -> powerSource = "AC"
            BatteryManager.BATTERY_PLUGGED_WIRELESS -> powerSource = "WIRELESS"
            BatteryManager.BATTERY_PLUGGED_DOCK -> powerSource = "UNKNOWN"
            BatteryManager.BATTERY_PLUGGED_AC or BatteryManager.BATTERY_PLUGGED_USB -> powerSource = "UNKNOWN"
            BatteryManager.BATTERY_PLUGGED_AC or BatteryManager.BATTERY_PLUGGED_WIRELESS -> powerSource =
                "UNKNOWN"
            BatteryManager.BATTERY_PLUGGED_USB or BatteryManager.BATTERY_PLUGGED_WIRELESS -> powerSource =
                "UNKNOWN"
            BatteryManager.BATTERY_PLUGGED_AC or BatteryManager.BATTERY_PLUGGED_USB or BatteryManager.BATTERY_PLUGGED_WIRELESS -> powerSource =
                "UNKNOWN"
            0 -> powerSource = "DEVICE BATTERY"
        }
        return powerSource
    }

    override fun getBatteryLevel(): Float {
        val batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        // The raw level is divided by a fixed 100, e.g. level 85 gives 0.85, and a missing extra
        // gives -0.01.
        return batteryLevel / 100.toFloat()
    }

    override fun getBatteryVoltage(): Int {
        // Returns -1 when the extra is absent.
        return intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1)
    }

    override fun getBatteryTemperature(): Float {
        val temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
        // The extra is in tenths of a degree, so 312 becomes 31.2; a missing extra yields 0.0.
        return temp.toFloat() / 10
    }

    override fun getBatteryTechnology(): String? {
        // Null when the broadcast carries no technology string.
        return intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)
    }

    // Reads the battery capacity through the hidden PowerProfile class via reflection.
    override fun getBatteryCapacity(): Double {
        var batteryCapacity: Double
        try {
            // Any failure here, whether the class, constructor or method is not found or the
            // result is not a Double, falls into the catch and yields 0.0.
            val mPowerProfile = Class.forName(POWER_PROFILE_CLASS)
                .getConstructor(Context::class.java).newInstance(context)
            batteryCapacity = Class.forName(POWER_PROFILE_CLASS).getMethod(
                "getAveragePower",
                String::class.java
            ).invoke(mPowerProfile, "battery.capacity") as Double
        } catch (e: Exception) {
            batteryCapacity = 0.0
            e.printStackTrace()
        }
        return batteryCapacity
    }

    override fun getBatteryChargeTimeRemaining(): Int {
        // The Long result is narrowed to Int.
        val timer = batteryManager!!.computeChargeTimeRemaining()
        return timer.toInt()
    }

    override fun isBatterySaverMode(): Boolean {
        // Fetched on every call, so this reflects the current saver state rather than the
        // construction-time snapshot.
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return pm.isPowerSaveMode
    }

    override fun getBatteryScale(): Int {
        // Defaults to 1 when the extra is absent.
        return intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1)
    }

    override fun getBatteryCurrent(): Int {
        return batteryManager!!.getIntProperty((BatteryManager.BATTERY_PROPERTY_CURRENT_NOW))
    }

    override fun getBatteryChargeCounter(): Int {
        return batteryManager!!.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)
    }
}
