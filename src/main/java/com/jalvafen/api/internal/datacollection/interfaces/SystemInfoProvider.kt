package com.jalvafen.api.internal.datacollection.interfaces

import java.util.Calendar

/**
 * Contract for device and locale facts: memory read from a given path, build strings, the clock,
 * language, screen size and time zone offsets in minutes. SystemCollector implements it.
 */
interface SystemInfoProvider {
    fun getTotalMemory(memoryPath: String): Long
    fun getModel(): String
    fun getOsVersion(): String
    fun getDateTime(): Long
    fun getLanguage(): String
    fun getScreenAvailable(): String
    fun getTimeZoneOffset(calendar: Calendar): Int
    fun gettimeZoneOffsetAugust(): Int
    fun gettimeZoneOffsetFebruary(): Int
    fun gettimeZoneOffset(): Int
}
