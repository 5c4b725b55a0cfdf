/*
 * Registers and unregisters sensors and reports whether the device is moving, overall or per
 * sensor kind.
 */
package com.jalvafen.api.internal.analytics.interfaces

interface SensorDataProvider {
    fun registerAllSensors()
    fun unregisterAllSensors()
    fun deviceInMotion(): Boolean
    fun deviceInMotionWithAccel(): Boolean
    fun deviceInMotionWithGyro(): Boolean
    fun deviceInMotionWithMagne(): Boolean
}
