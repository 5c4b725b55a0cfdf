package com.jalvafen.api.internal.common

/**
 * Keys of the device-data form body. The short keys are the ones DeviceDataFormatter reads back;
 * CollectorTaskBase adds a "<key>_et" elapsed time next to each data point.
 */
enum class PostKey(val key: String) {
    MERCHANT_ID("merchant_id"),
    SESSION_ID("session_id"),
    SOFT_ERRORS("soft_errors"),
    DATE_TIME("dt"),
    MOBILE_MODEL("mdl"),
    OS_VERSION("os"),
    TOTAL_MEMORY("dmm"),
    LANGUAGE("ln"),
    SCREEN_AVAILABLE("sa"),
    TIMEZONE_AUGUST("ta"),
    TIMEZONE_FEBRUARY("tf"),
    TIMEZONE_NOW("t0"),
    DEVICE_COOKIE("dc"),
    OLD_DEVICE_COOKIE("odc"),
    LOCATION("location"),
    LOCATION_LATITUDE("lat"),
    LOCATION_LONGITUDE("lon"),
    LOCATION_DATE("ltm"),
    LOCATION_CITY("city"),
    LOCATION_REGION("region"),
    LOCATION_COUNTRY("country"),
    LOCATION_COUNTRY_CODE("iso_country_code"),
    LOCATION_POSTAL_CODE("postal_code"),
    LOCATION_ORG_NAME("org_name"),
    LOCATION_STREET("street"),
    LOCATION_GEOCODING_ET("geocoding_et"),
    SYSTEM_COLLECTOR_ET("system_et"),
    FINGERPRINT_COLLECTOR_ET("fingerprint_et"),
    LOCATION_COLLECTOR_ET("location_et"),
    TOTAL_CLIENT_TIME("e"),
    ;

    /**
     * Returns the wire key, not the entry name.
     */
    override fun toString(): String {
        return key
    }
}
