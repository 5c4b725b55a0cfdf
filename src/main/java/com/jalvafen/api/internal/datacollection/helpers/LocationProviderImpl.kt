/*
 * Forwards update requests and removal to a LocationManagerProvider. It keeps one listener for
 * stopping later. setLocationListener must run before stopListeningForLocationUpdates, or the
 * lateinit field throws. Listeners passed to requestLocationUpdates are not stored, so stopping
 * removes only the set one.
 */
package com.jalvafen.api.internal.datacollection.helpers

import android.location.Location
import android.location.LocationListener
import com.jalvafen.api.internal.datacollection.interfaces.LocationManagerProvider
import com.jalvafen.api.internal.datacollection.interfaces.LocationProvider

class LocationProviderImpl(private val locationManager: LocationManagerProvider) : LocationProvider {
    private lateinit var locationListener: LocationListener

    /**
     * Location changes delivered to this object are ignored.
     */
    override fun onLocationChanged(location: Location) = Unit

    override fun setLocationListener(listener: LocationListener) {
        locationListener = listener
    }

    override fun stopListeningForLocationUpdates() {
        locationManager.removeUpdates(locationListener)
    }

    override fun requestLocationUpdates(
        provider: String,
        minTime: Long,
        minDistance: Float,
        listener: LocationListener
    ) =
        locationManager.requestLocationUpdates(
            provider,
            minTime,
            minDistance,
            listener
        );
}
