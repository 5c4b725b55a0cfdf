/*
 * Mirrors three SensorManager calls behind an interface, so callers depend on this type rather
 * than on SensorManager directly.
 */
package com.jalvafen.api.internal.analytics.interfaces

import android.hardware.Sensor
import android.hardware.SensorEventListener

interface SensorManagerWrapper {
    fun getDefaultSensor(type: Int): Sensor?
    fun unregisterListener(listener: SensorEventListener?)
    fun registerListener(
        listener: SensorEventListener?,
        sensor: Sensor?,
        rate: Int
    ): Boolean
}
