package com.jalvafen.api.internal.common

enum class SoftError(val key: String) {
    /**
     * Service unavailable for any reason
     */
    SERVICE_UNAVAILABLE("NOT_AVAILABLE"),

    /**
     * Service unavailable for any reason for Instant App
     */
    INSTANT_APP_SERVICE_UNAVAILABLE("NOT_AVAILABLE_INSTANT_APP"),

    /**
     * Service unavailable due to some unexpected error
     */
    UNEXPECTED("UNEXPECTED"),

    /**
     * Data collection skipped
     */
    SKIPPED("SKIPPED"),

    /**
     * Location Permission error
     */
    PERMISSION_DENIED("PERMISSION_DENIED"),

    /**
     * LOCATION Collector Unavailable error
     */
    LOCATION_COLLECTOR_UNAVAILABLE("LOCATION_COLLECTOR_UNAVAILABLE"),

    /**
     * Address Field Unavailable error
     */
    ADDRESS_FIELD_UNAVAILABLE("ADDRESS_FIELD_UNAVAILABLE"),

    /**
     * Location Services Disabled
     */
    LOCATION_SERVICES_DISABLED("LOCATION_SERVICES_DISABLED"),

    /**
     * Time out
     */
    TIME_OUT("TIME_OUT"),
    ;

    /**
     * Returns the key, not the constant name; they differ for SERVICE_UNAVAILABLE
     * ("NOT_AVAILABLE") and INSTANT_APP_SERVICE_UNAVAILABLE ("NOT_AVAILABLE_INSTANT_APP").
     */
    override fun toString(): String {
        return key
    }
}
