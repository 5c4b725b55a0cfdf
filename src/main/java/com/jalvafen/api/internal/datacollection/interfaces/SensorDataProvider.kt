package com.jalvafen.api.internal.datacollection.interfaces

/**
 * Contract to register or unregister all sensors and to report whether the device is in motion,
 * overall or per sensor.
 */
interface SensorDataProvider {
    fun registerAllSensors()
    fun unregisterAllSensors()
    fun deviceInMotion(): Boolean
    fun deviceInMotionWithGyro(): Boolean
    fun deviceInMotionWithAccel(): Boolean
    fun deviceInMotionWithMagne(): Boolean
}
