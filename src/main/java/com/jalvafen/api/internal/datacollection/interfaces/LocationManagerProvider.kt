package com.jalvafen.api.internal.datacollection.interfaces

import android.location.Location
import android.location.LocationListener

/**
 * Contract mirroring the LocationManager calls used here: listing providers, last known location,
 * provider state and adding or removing update listeners. LocationManagerImpl implements it.
 */
interface LocationManagerProvider {
    fun getProviders(enabledOnly: Boolean): List<String>
    fun getLastKnownLocation(provider: String?): Location?
    fun isProviderEnabled(provider: String?): Boolean
    fun requestLocationUpdates(
        provider: String,
        minTime: Long,
        minDistance: Float,
        listener: LocationListener
    )

    fun removeUpdates(listener: LocationListener)
}
