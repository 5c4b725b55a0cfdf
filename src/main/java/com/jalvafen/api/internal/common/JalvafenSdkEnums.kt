package com.jalvafen.api.internal.common

internal enum class JalvafenSdkEnums(val key: String) {

    /**
     * Test Environment API URL
     */
    ENVIRONMENT_TEST_URL("https://tst.collector.example/m.html"),

    /**
     * Production Environment API URL
     */
    ENVIRONMENT_PRODUCTION_URL("https://ssl.collector.example/m.html"),

    /**
     * QA Environment API URL
     */
    ENVIRONMENT_QA_URL("https://mbl.collector.example/m.html"),

    /**
     * Analytics: Test Environment API URL
     */
    ENVIRONMENT_ANALYTICS_TEST_URL("https://tst.collector.example/formAnalytics/"),

    /**
     * Analytics: Production Environment API URL
     */
    ENVIRONMENT_ANALYTICS_PRODUCTION_URL("https://ssl.collector.example/formAnalytics/"),

    /**
     * Analytics: QA Environment API URL
     */
    ENVIRONMENT_ANALYTICS_QA_URL("https://mbl.collector.example/formAnalytics/"),
    /**
     * Custom Path for the meminfo file
     */
    MEMORY_INFO_PATH("proc/meminfo"),
    ;

    /**
     * Returns the raw key instead of the entry name, so JalvafenSdkManager can pass toString()
     * results directly as endpoint URLs.
     */
    override fun toString(): String {
        return key
    }
}
