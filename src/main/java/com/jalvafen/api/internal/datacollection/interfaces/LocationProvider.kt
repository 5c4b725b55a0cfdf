package com.jalvafen.api.internal.datacollection.interfaces

import android.location.Location
import android.location.LocationListener

/**
 * Contract for a location source that starts updates, keeps a listener to stop them later and
 * receives location changes.
 */
interface LocationProvider {
    fun onLocationChanged(location: Location)
    fun setLocationListener(listener: LocationListener)
    fun stopListeningForLocationUpdates()
    fun requestLocationUpdates(
        provider: String,
        minTime: Long,
        minDistance: Float,
        listener: LocationListener
    )
}
