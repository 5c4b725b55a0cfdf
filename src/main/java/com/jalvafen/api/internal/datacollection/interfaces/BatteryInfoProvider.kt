package com.jalvafen.api.internal.datacollection.interfaces

/**
 * Contract for battery readings: numbers as Float, Int or Double, and descriptions such as state,
 * health and power source as strings. The technology string may be null.
 */
interface BatteryInfoProvider {
    fun getBatteryLevel(): Float
    fun getBatteryTemperature(): Float
    fun getBatteryScale(): Int
    fun getBatteryChargeCounter(): Int
    fun getBatteryChargeTimeRemaining(): Int
    fun getBatteryCurrent(): Int
    fun getBatteryVoltage(): Int
    fun getBatteryCapacity(): Double
    fun getBatteryState(): String
    fun getBatteryHealth(): String
    fun getBatteryTechnology(): String?
    fun isBatterySaverMode(): Boolean
    fun getPowerSource(): String
}
