package com.jalvafen.api.internal.datacollection.utils

import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.jalvafen.api.internal.analytics.broadcasts.BatteryInfoReceiver
import com.jalvafen.api.internal.datacollection.collectors.BatteryDataCollector
import com.jalvafen.api.internal.datacollection.managers.BatteryCollectorManager

object BatteryProvider {
    // Receivers registered by registerAllReceivers, kept per context so each can be unregistered
    private val batteryReceivers = HashMap<Context, BatteryInfoReceiver>()

    /**
     * Each call builds and registers a new receiver for the given context.
     */
    fun registerAllReceivers(context: Context) {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_POWER_CONNECTED)
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED)
        filter.addAction(Intent.ACTION_BATTERY_LOW)
        filter.addAction(Intent.ACTION_BATTERY_OKAY)
        val receiver = getBatteryReceiver(getBatteryManager(context))
        batteryReceivers.put(context, receiver)?.let {
            context.unregisterReceiver(it)
        }
        context.registerReceiver(receiver, filter)
    }

    fun unRegisterReceivers(context: Context) {
        // Does nothing when no receiver is held for this context, so a second call is a no-op.
        batteryReceivers.remove(context)?.let {
            context.unregisterReceiver(it)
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
