/*
 * Holds optional address parts, each null when absent, plus a geocoding elapsed time that defaults
 * to zero.
 */
package com.jalvafen.api.internal.data.models

data class AddressData(
    val locality: String? = null,
    val adminArea: String? = null,
    val countryName: String? = null,
    val countryCode: String? = null,
    val postalCode: String? = null,
    val premises: String? = null,
    val thoroughfare: String? = null,
    val subLocality: String? = null,
    val geocodingElapsedTime: Long = 0
)
