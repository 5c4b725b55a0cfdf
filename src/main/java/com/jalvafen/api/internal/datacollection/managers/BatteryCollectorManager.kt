package com.jalvafen.api.internal.datacollection.managers

import android.os.Build

import com.jalvafen.api.internal.config.JalvafenSdkConfig
import com.jalvafen.api.internal.data.models.BatterySession
import com.jalvafen.api.internal.data.models.FormSession
import com.jalvafen.api.internal.datacollection.interfaces.BatteryInfoProvider
import com.jalvafen.api.internal.utils.TimeUtils
import com.jalvafen.api.internal.utils.Utils

import java.util.ArrayList

/**
 * Manager class for handling battery information collection.
 * This class coordinates the collection of battery data using the BatteryInfoProvider
 * and assembles a BatterySession object.
 *
 * @param batteryInfoProvider The provider used to read battery information
 */
class BatteryCollectorManager(
    private val batteryInfoProvider: BatteryInfoProvider,
) {

    /**
     * Collects all battery data using the BatteryInfoProvider
     *
     * @return A BatterySession object containing all battery information
     */
    private fun collectBatteryData(): BatterySession {
        // Every call builds a fresh session with its own UUID and timestamp, so repeated
        // collections append separate entries instead of updating one.
        return BatterySession().apply {
            battery_session_id = Utils.getUUID()
            battery_timestamp = TimeUtils.getCurrentTime()
            battery_health = batteryInfoProvider.getBatteryHealth()
            battery_level = batteryInfoProvider.getBatteryLevel()
            battery_source = batteryInfoProvider.getPowerSource()
            battery_technology = batteryInfoProvider.getBatteryTechnology()
            battery_temperature_degrees_celsius = batteryInfoProvider.getBatteryTemperature()
            battery_state = batteryInfoProvider.getBatteryState()
            battery_voltage_millivolts = batteryInfoProvider.getBatteryVoltage()
            battery_capacity_milliamp_hour = batteryInfoProvider.getBatteryCapacity()
            battery_scale = batteryInfoProvider.getBatteryScale()
            // The charge-time query is made only on Android P (API 28) and later. On older
            // releases the field keeps its BatterySession default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                battery_charge_time_remaining_ms = batteryInfoProvider.getBatteryChargeTimeRemaining()
            }
            is_battery_saver_mode = batteryInfoProvider.isBatterySaverMode()
            battery_property_current_now_microamps = batteryInfoProvider.getBatteryCurrent()
            battery_property_charge_counter_microamp_hour = batteryInfoProvider.getBatteryChargeCounter()
        }
    }

    /**
     * Collects battery information and adds it to the form session.
     * This method handles the feature flag check and skips collection when no
     * battery technology is reported.
     *
     * @param formSession The form session to add the battery information to
     */
    fun collectBatteryInformation(formSession: FormSession) {
        // With the feature flag off, the form session is left untouched.
        if (JalvafenSdkConfig.batteryCollection) {
            // Collect battery data
            val batteryTech = batteryInfoProvider.getBatteryTechnology()
            // A null or empty battery technology is taken to mean there is no battery data, so
            // nothing is appended and no error is recorded.
            if (batteryTech != null && batteryTech.isNotEmpty()) {
                val batteryData = collectBatteryData()
                // The list is created on first use, and later calls append to it rather than
                // replace it.
                if (formSession.battery_sessions == null) {
                    formSession.battery_sessions = ArrayList()
                }
                formSession.battery_sessions!!.add(batteryData)
            }
        }
    }
}
