package com.jalvafen.api.internal.datacollection.interfaces

import android.location.Address

/**
 * Contract turning coordinates into an address list that may be null.
 */
internal interface GeocoderProvider {
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address>?
}
