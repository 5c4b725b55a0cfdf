/*
 * Mutable holder for an exception string and message, both null until set.
 */
package com.jalvafen.api.internal.data.models

data class AnalyticsErrorLog (
    var exception: String? = null,
    var message: String? = null
)
