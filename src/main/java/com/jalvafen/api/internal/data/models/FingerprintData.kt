/*
 * Immutable holder for the androidID and oldCookies values, either of which may be null.
 */
package com.jalvafen.api.internal.data.models

data class FingerprintData(
    val androidID: String?,
    val oldCookies: String?
)
