package com.jalvafen.api.internal.analytics.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.jalvafen.api.internal.analytics.entities.AnalyticsCollectedData
import com.jalvafen.api.internal.data.models.FormSession
import com.jalvafen.api.internal.datacollection.managers.BatteryCollectorManager
import com.jalvafen.api.internal.utils.SdkLog

/**
 * On power connected/disconnected and battery low/okay, adds a battery session to the shared form
 * session; it goes out with the next analytics post.
 */
class BatteryInfoReceiver(private val batteryCollectorManager: BatteryCollectorManager) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        try {
            AnalyticsCollectedData.formSession = AnalyticsCollectedData.formSession ?: FormSession()
            batteryCollectorManager.collectBatteryInformation(AnalyticsCollectedData.formSession!!)
        } catch (e: Exception) {
            SdkLog.logException(javaClass.simpleName, e)
        }
    }
}
