/*
 * Produces at most one location result per call. It first checks the location permission and
 * whether the location manager lists any providers, then takes the newest cached fix. Failing
 * that, it listens on every provider until the first fix arrives or TIMEOUT_MS passes. A fix is
 * reverse-geocoded into LocationData, and each failure is reported as a single SoftError.
 */
package com.jalvafen.api.internal.datacollection.collectors

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.os.Handler
import android.os.Looper

import com.jalvafen.api.internal.common.SoftError
import com.jalvafen.api.internal.data.models.AddressData
import com.jalvafen.api.internal.data.models.LocationData
import com.jalvafen.api.internal.datacollection.helpers.LocationManagerImpl
import com.jalvafen.api.internal.datacollection.helpers.LocationProviderImpl
import com.jalvafen.api.internal.datacollection.helpers.PermissionManagerImpl
import com.jalvafen.api.internal.datacollection.interfaces.GeocoderProvider
import com.jalvafen.api.internal.datacollection.interfaces.LocationManagerProvider
import com.jalvafen.api.internal.datacollection.interfaces.LocationProvider
import com.jalvafen.api.internal.datacollection.interfaces.PermissionManager

/**
 * Gets one location fix, the newest last known one or else the first update within TIMEOUT_MS,
 * and reverse-geocodes it. Updates are requested on the calling thread's looper.
 */
class LocationCollector(private val context: Context) {
    /**
     * locationProvider wraps this same locationManager, so listing providers and requesting
     * updates go through one manager.
     */
    private val locationManager: LocationManagerProvider = LocationManagerImpl(context)
    private val locationProvider: LocationProvider = LocationProviderImpl(locationManager)
    private val permissionManager: PermissionManager = PermissionManagerImpl()
    private val geocoder: GeocoderProvider = GeocoderCollector(context)

    private companion object {
        // After 10 000 ms with no fix, the request ends with TIME_OUT.
        private const val TIMEOUT_MS = 10_000L
    }

    /**
     * The callback is called exactly once.
     */
    fun collectLocationData(callback: (isSuccess: Boolean, softErrors: List<SoftError>, locationData: LocationData?) -> Unit) {
        // The base for the total time stored in LocationData, which also covers geocoding.
        val startTime = System.currentTimeMillis()
        if (!permissionManager.hasLocationPermission(context)) {
            callback(false, listOf(SoftError.PERMISSION_DENIED), null)
            return
        }
        val providers = locationManager.getProviders(true)
        // An empty provider list ends the call with LOCATION_SERVICES_DISABLED; no updates are
        // requested.
        if (providers.isEmpty()) {
            callback(false, listOf(SoftError.LOCATION_SERVICES_DISABLED), null)
            return
        }
        // Picks the fix with the largest Location.time across providers. For example, a fix at
        // time 1000 and one at time 2000 give the one at 2000. Its age is not checked, so any
        // cached fix wins over waiting.
        val lastKnown = providers.mapNotNull { locationManager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        if (lastKnown != null) {
            callback(true, emptyList(), toLocationData(lastKnown, startTime))
            return
        }
        // The timeout is posted to the calling thread's looper, or to the main looper when the
        // thread has none.
        val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
        // Set by whichever runs first, the listener or the timeout, so the callback fires only
        // once.
        var done = false
        val listener = LocationListener { location ->
            if (!done) {
                done = true
                // Drops the pending timeout; only that one message was posted to this handler.
                handler.removeCallbacksAndMessages(null)
                locationProvider.stopListeningForLocationUpdates()
                callback(true, emptyList(), toLocationData(location, startTime))
            }
        }
        locationProvider.setLocationListener(listener)
        // One listener serves every provider with a minimum time of 0 and a minimum distance of 0,
        // so the first fix from any provider wins.
        providers.forEach { locationProvider.requestLocationUpdates(it, 0L, 0f, listener) }
        handler.postDelayed({
            if (!done) {
                done = true
                locationProvider.stopListeningForLocationUpdates()
                callback(false, listOf(SoftError.TIME_OUT), null)
            }
        }, TIMEOUT_MS)
    }

    private fun toLocationData(location: Location, startTime: Long): LocationData {
        val geocodingStart = System.currentTimeMillis()
        // Geocoding runs synchronously on the current thread and asks for one address; a null or
        // empty result leaves addressData null.
        val address = geocoder.getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
        val geocodingElapsedTime = System.currentTimeMillis() - geocodingStart
        val addressData = address?.let {
            AddressData(it.locality, it.adminArea, it.countryName, it.countryCode, it.postalCode, it.premises, it.thoroughfare, it.subLocality, geocodingElapsedTime)
        }
        // The elapsed time runs from the start of collectLocationData. For example, a start at
        // 1000 and a finish at 1350 store 350 ms, geocoding included.
        return LocationData(location, System.currentTimeMillis() - startTime, emptyList(), addressData, geocodingElapsedTime)
    }
}
