package com.jalvafen.api.internal.data.utils

import com.jalvafen.api.internal.analytics.entities.AnalyticsCollectedData
import com.jalvafen.api.internal.data.models.DeviceData
import com.jalvafen.api.internal.utils.SdkLog

class DeviceDataFormatter(data: HashMap<String, String>) {

    init {

        try {

            // A fresh DeviceData replaces any earlier one before the assignments, so values from a
            // previous call never carry over; every field below is assigned, with null for a
            // missing key.
            AnalyticsCollectedData.deviceData = DeviceData()

            // Each line reads one short key and assigns null when the key is absent; the `as
            // String` cast is a no-op on this map's String values, e.g. {"city": "Oslo"} sets city
            // to "Oslo" and no "city" key sets null.
            AnalyticsCollectedData.deviceData!!.city  = if (data["city"] != null) data["city"] as String else null
            AnalyticsCollectedData.deviceData!!.country  = if (data["country"] != null) data["country"] as String else null
            AnalyticsCollectedData.deviceData!!.device_cookie  = if (data["dc"] != null) data["dc"] as String else null
            // Elapsed-time entries parse as Double, so "12.5" gives 12.5 while a non-numeric
            // string such as "abc" gives null instead of throwing, and the remaining assignments
            // still run.
            AnalyticsCollectedData.deviceData!!.device_cookie_elapsed_time  = if (data["dc_et"] != null) data["dc_et"]!!.toDoubleOrNull() else null
            AnalyticsCollectedData.deviceData!!.fingerprint_collector_elapsed_time  = if (data["fingerprint_et"] != null) data["fingerprint_et"]!!.toDoubleOrNull() else null
            AnalyticsCollectedData.deviceData!!.geocoding_elapsed_time  = if (data["geocoding_et"] != null) data["geocoding_et"]!!.toDoubleOrNull() else null
            // String.toBoolean is true only for "true" in any letter case, so a present value such
            // as "1" gives false, while a missing key gives null.
            AnalyticsCollectedData.deviceData!!._instant_app  = if (data["fst"] != null) data["fst"]!!.toBoolean() else null
            AnalyticsCollectedData.deviceData!!.iso_country_code  = if (data["iso_country_code"] != null) data["iso_country_code"] as String else null
            AnalyticsCollectedData.deviceData!!.language  = if (data["ln"] != null) data["ln"] as String else null
            AnalyticsCollectedData.deviceData!!.language_elapsed_time  = if (data["ln_et"] != null) data["ln_et"]!!.toDoubleOrNull() else null
            // Parsed as Long, so a decimal like "12.5" or a value outside Long range becomes null
            // rather than a truncated number.
            AnalyticsCollectedData.deviceData!!.last_modified_time  = if (data["ltm"] != null) data["ltm"]!!.toLongOrNull() else null
            AnalyticsCollectedData.deviceData!!.latitude  = if (data["lat"] != null) data["lat"]!!.toDoubleOrNull() else null
            AnalyticsCollectedData.deviceData!!.longitude  = if (data["lon"] != null) data["lon"]!!.toDoubleOrNull() else null
            AnalyticsCollectedData.deviceData!!.model  = if (data["mdl"] != null) data["mdl"] as String else null
            AnalyticsCollectedData.deviceData!!.model_elapsed_time  = if (data["mdl_et"] != null) data["mdl_et"]!!.toDoubleOrNull() else null
            AnalyticsCollectedData.deviceData!!.old_device_cookie  = if (data["odc"] != null) data["odc"] as String else null
            AnalyticsCollectedData.deviceData!!.old_device_cookie_elapsed_time  = if (data["odc_et"] != null) data["odc_et"]!!.toDoubleOrNull() else null
            AnalyticsCollectedData.deviceData!!.org_name  = if (data["org_name"] != null) data["org_name"] as String else null
            AnalyticsCollectedData.deviceData!!.os_version  = if (data["os"] != null) data["os"] as String else null
            AnalyticsCollectedData.deviceData!!.os_version_elapsed_time  = if (data["os_et"] != null) data["os_et"]!!.toDoubleOrNull() else null
            // postal_code is stored as a Long, so a code containing letters, spaces or a dash
            // becomes null, and leading zeros are lost, e.g. "01234" becomes 1234.
            AnalyticsCollectedData.deviceData!!.postal_code  = if (data["postal_code"] != null) data["postal_code"]!!.toLongOrNull() else null
            AnalyticsCollectedData.deviceData!!.region  = if (data["region"] != null) data["region"] as String else null
            AnalyticsCollectedData.deviceData!!.screen_available  = if (data["sa"] != null) data["sa"] as String else null
            AnalyticsCollectedData.deviceData!!.screen_available_elapsed_time  = if (data["sa_et"] != null) data["sa_et"]!!.toDoubleOrNull() else null
            AnalyticsCollectedData.deviceData!!.sdk_type  = if (data["st"] != null) data["st"] as String else null
            AnalyticsCollectedData.deviceData!!.sdk_version  = if (data["sv"] != null) data["sv"] as String else null
            AnalyticsCollectedData.deviceData!!.street  = if (data["street"] != null) data["street"] as String else null
            AnalyticsCollectedData.deviceData!!.system_collector_elapsed_time  = if (data["system_et"] != null) data["system_et"]!!.toDoubleOrNull() else null
            AnalyticsCollectedData.deviceData!!.timezone_august  = if (data["ta"] != null) data["ta"] as String else null
            AnalyticsCollectedData.deviceData!!.timezone_february  = if (data["tf"] != null) data["tf"] as String else null
            AnalyticsCollectedData.deviceData!!.timezone_now  = if (data["t0"] != null) data["t0"] as String else null
            AnalyticsCollectedData.deviceData!!.location_collector_elapsed_time  = if (data["location_et"] != null) data["location_et"]!!.toDoubleOrNull() else null
            AnalyticsCollectedData.deviceData!!.timezone_august_elapsed_time  = if (data["ta_et"] != null) data["ta_et"]!!.toDoubleOrNull() else null
            AnalyticsCollectedData.deviceData!!.timezone_february_elapsed_time  = if (data["tf_et"] != null) data["tf_et"]!!.toDoubleOrNull() else null
            AnalyticsCollectedData.deviceData!!.timezone_now_elapsed_time  = if (data["t0_et"] != null) data["t0_et"]!!.toDoubleOrNull() else null
            // The total client time parses as Long, while its elapsed time on the next line parses
            // as Double.
            AnalyticsCollectedData.deviceData!!.total_client_time  = if (data["e"] != null) data["e"]!!.toLongOrNull() else null
            AnalyticsCollectedData.deviceData!!.total_client_time_elapsed_time  = if (data["e_et"] != null) data["e_et"]!!.toDoubleOrNull() else null
            AnalyticsCollectedData.deviceData!!.total_memory  = if (data["dmm"] != null) data["dmm"] as String else null
            AnalyticsCollectedData.deviceData!!.total_memory_elapsed_time  = if (data["dmm_et"] != null) data["dmm_et"]!!.toDoubleOrNull() else null

        } catch (e: NumberFormatException) {
            // Each handler logs the same way, through SdkLog with this class's simple name; an
            // exception partway leaves deviceData holding only the fields assigned before it.
            SdkLog.logException(this.javaClass.simpleName, e)
        } catch (e: NullPointerException) {
            SdkLog.logException(this.javaClass.simpleName, e)
        } catch (e: Exception) {
            SdkLog.logException(this.javaClass.simpleName, e)
        }
    }
}
