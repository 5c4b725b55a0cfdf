/*
 * Carries an optional location with its elapsed time, soft errors and address data; only
 * elapsedTime has no default, so callers must always pass it.
 */
package com.jalvafen.api.internal.data.models

import android.location.Location
import com.jalvafen.api.internal.common.SoftError

data class LocationData(
    val location: Location? = null,
    val elapsedTime: Long,
    val softErrors: List<SoftError> = emptyList(),
    val addressData: AddressData? = null,
    val geocodingElapsedTime: Long = 0L
)
