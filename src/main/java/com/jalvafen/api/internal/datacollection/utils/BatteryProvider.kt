package com.jalvafen.api.internal.datacollection.utils

import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.jalvafen.api.internal.analytics.broadcasts.BatteryInfoReceiver
import com.jalvafen.api.internal.datacollection.collectors.BatteryDataCollector
import com.jalvafen.api.internal.datacollection.managers.BatteryCollectorManager

object BatteryProvider {
    // Receiver registered by registerAllReceivers, kept so the same instance can be unregistered
    private var batteryReceiver: BatteryInfoReceiver? = null

    /**
     * Each call builds and registers a new receiver; only the latest one is kept, so only that one
     * is reached by unRegisterReceivers.
     */
    fun registerAllReceivers(context: Context) {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_POWER_CONNECTED)
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED)
        filter.addAction(Intent.ACTION_BATTERY_LOW)
        filter.addAction(Intent.ACTION_BATTERY_OKAY)
        val receiver = getBatteryReceiver(getBatteryManager(context))
        batteryReceiver = receiver
        context.registerReceiver(receiver, filter)
    }

    fun unRegisterReceivers(context: Context) {
        // Does nothing when no receiver is held; clearing the field makes a second call a no-op.
        batteryReceiver?.let {
            context.unregisterReceiver(it)
            batteryReceiver = null
        }
    }

    private fun getBatteryManager(context: Context): BatteryCollectorManager {
        val batterInfoCollector = BatteryDataCollector(context)
        return BatteryCollectorManager(batterInfoCollector)
    }

    private fun getBatteryReceiver(batteryCollectorManager: BatteryCollectorManager): BatteryInfoReceiver {
        return BatteryInfoReceiver(batteryCollectorManager)
    }
}
