/*
 * Forwards sensor lookup and listener registration and unregistration unchanged to the wrapped
 * Android SensorManager. Callers depend on the SensorManagerWrapper interface rather than the
 * platform class, and no method adds logic of its own.
 */
package com.jalvafen.api.internal.analytics.wrapper

import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.jalvafen.api.internal.analytics.interfaces.SensorManagerWrapper

class AndroidSensorManagerWrapper(private val sensorManager: SensorManager) :
    SensorManagerWrapper {

    override fun getDefaultSensor(type: Int): Sensor? = sensorManager.getDefaultSensor(type)

    override fun registerListener(
        listener: SensorEventListener?,
        sensor: Sensor?,
        rate: Int,
    ): Boolean = sensorManager.registerListener(listener, sensor, rate)

    override fun unregisterListener(listener: SensorEventListener?) {
        sensorManager.unregisterListener(listener)
    }
}
