package com.jalvafen.api.internal.datacollection.managers

import android.content.Context

import com.jalvafen.api.internal.common.JalvafenSdkEnums
import com.jalvafen.api.internal.common.PostKey
import com.jalvafen.api.internal.data.models.SystemData
import com.jalvafen.api.internal.datacollection.collectors.CollectorTaskBase
import com.jalvafen.api.internal.datacollection.collectors.SystemCollector
import com.jalvafen.api.internal.datacollection.interfaces.SystemInfoProvider
import com.jalvafen.api.internal.interfaces.DebugHandler
import com.jalvafen.api.internal.utils.SdkLog

/**
 * Collector manager responsible for gathering system-level data and adding it to the data collection points.
 *
 * @param debugHandler The debug handler to log debugging information.
 * @param context The application context used to access system resources.
 * @param systemInfoProvider The system information provider responsible for gathering system data. Defaults to a new SystemCollector instance.
 */
class SystemCollectorManager(
    debugHandler: DebugHandler?,
    private val context: Context,
    private val systemInfoProvider: SystemInfoProvider = SystemCollector(context),
) :
    CollectorTaskBase(debugHandler) {

    /**
     * The internal name "LOCAL" differs from the display name returned by getName.
     */
    companion object {
        // Internal name for this collector manager.
        private const val NAME = "LOCAL"

        /**
         * Provides the internal name for this collector.
         *
         * @return The internal name of this collector manager.
         */
        fun internalName(): String {
            return NAME
        }
    }

    /**
     * Returns the name of this collector manager.
     *
     * @return The name of this collector manager.
     */
    override fun getName(): String {
        return "System Collector"
    }

    /**
     * Returns the internal name used for identifying this collector.
     *
     * @return The internal name of this collector manager.
     */
    override fun getInternalName(): String {
        return internalName()
    }

    /**
     * Collects system data from the SystemInfoProvider and adds it to the data collection points.
     * The system data includes various attributes such as:
     * - Date and Time
     * - Mobile Model
     * - OS Version
     * - Total Memory
     * - Language
     * - Screen Dimensions
     * - Timezone Offsets for August, February, and current time
     */
    override fun collect() {
        // Collect system data
        val data = collectSystemData()

        // Log and add the date and time data point.
        SdkLog.logMessage("DataCollectorManager", "Date and Time: ${data.dateTime}")
        // Values are added in a fixed order with each key once. dateTime and the numeric values
        // are sent in their toString forms.
        addDataPoint(PostKey.DATE_TIME.toString(), data.dateTime.toString())

        // Log and add the mobile model data point.
        SdkLog.logMessage("DataCollectorManager", "Model: ${data.model}")
        addDataPoint(PostKey.MOBILE_MODEL.toString(), data.model)

        // Log and add the OS version data point.
        SdkLog.logMessage("DataCollectorManager", "OS Version: ${data.osVersion}")
        addDataPoint(PostKey.OS_VERSION.toString(), data.osVersion)

        // Log and add the total memory data point.
        SdkLog.logMessage("DataCollectorManager", "Total Memory: ${data.totalMemory}")
        addDataPoint(PostKey.TOTAL_MEMORY.toString(), data.totalMemory.toString())

        // Log and add the language data point.
        SdkLog.logMessage("DataCollectorManager", "Language: ${data.language}")
        addDataPoint(PostKey.LANGUAGE.toString(), data.language)

        // Log and add the screen available data point.
        SdkLog.logMessage("DataCollectorManager", "Screen Dimensions: ${data.screenAvailable}")
        addDataPoint(PostKey.SCREEN_AVAILABLE.toString(), data.screenAvailable)

        // Log and add the timezone offset for August.
        SdkLog.logMessage("DataCollectorManager", "Timezone Offset August: ${data.timezoneAugust}")
        // August and February fall in opposite halves of the year, so a zone that observes
        // daylight saving gives two different offsets, while one without it gives equal ones.
        addDataPoint(
            PostKey.TIMEZONE_AUGUST.toString(),
            data.timezoneAugust.toString()
        )

        // Log and add the timezone offset for February.
        SdkLog.logMessage("DataCollectorManager", "Timezone Offset February: ${data.timezoneFebruary}")
        addDataPoint(
            PostKey.TIMEZONE_FEBRUARY.toString(),
            data.timezoneFebruary.toString()
        )

        // Log and add the timezone offset for the current time.
        SdkLog.logMessage("DataCollectorManager", "Timezone Offset Now: ${data.timezoneNow}")
        // After the last point, collection always reports success, and this collector records no
        // soft errors.
        addDataPoint(PostKey.TIMEZONE_NOW.toString(), data.timezoneNow.toString())

        // Notify that the collection is complete.
        callCompletionHandler(true, null)
    }

    /**
     * Collects all required system data into a SystemData object
     */
    private fun collectSystemData(): SystemData {
        // Every value is read before any data point is added, so an exception from the provider
        // leaves no partial set of points.
        val dateTime = systemInfoProvider.getDateTime()
        val model = systemInfoProvider.getModel()
        val osVersion = systemInfoProvider.getOsVersion()
        // The memory source path comes from the SDK enum and is passed to the provider.
        val totalMemory =
            systemInfoProvider.getTotalMemory(JalvafenSdkEnums.MEMORY_INFO_PATH.toString())
        val language = systemInfoProvider.getLanguage()
        val screenAvailable = systemInfoProvider.getScreenAvailable()
        val timezoneAugust = systemInfoProvider.gettimeZoneOffsetAugust()
        val timezoneFebruary = systemInfoProvider.gettimeZoneOffsetFebruary()
        val timezoneNow = systemInfoProvider.gettimeZoneOffset()

        // Named arguments keep each value in its own field even if the SystemData parameter order
        // changes.
        return SystemData(
            dateTime = dateTime,
            model = model,
            osVersion = osVersion,
            totalMemory = totalMemory,
            language = language,
            screenAvailable = screenAvailable,
            timezoneAugust = timezoneAugust,
            timezoneFebruary = timezoneFebruary,
            timezoneNow = timezoneNow
        )
    }
}
