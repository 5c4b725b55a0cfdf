/*
 * Enum with two constants, COLLECT and SKIP, for a location choice.
 */
package com.jalvafen.api.internal.datacollection.common

enum class LocationConfig {
    COLLECT,
    SKIP
}
