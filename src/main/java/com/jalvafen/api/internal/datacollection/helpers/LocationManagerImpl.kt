/*
 * Passes each LocationProvider-facing call straight to the platform LocationManager. Failed
 * lookups become null instead of exceptions. Update requests are silently dropped unless fine or
 * coarse location permission is granted.
 */
package com.jalvafen.api.internal.datacollection.helpers

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import androidx.core.app.ActivityCompat
import com.jalvafen.api.internal.datacollection.interfaces.LocationManagerProvider

class LocationManagerImpl(val context: Context) : LocationManagerProvider {
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    override fun getProviders(enabledOnly: Boolean): List<String> =
        locationManager.getProviders(enabledOnly)

    override fun getLastKnownLocation(provider: String?): Location? = try {
        // A null provider throws NullPointerException here, since only SecurityException and
        // IllegalArgumentException are turned into null.
        locationManager.getLastKnownLocation(provider!!)
    } catch (exception: SecurityException) {
        null
    } catch(exception: IllegalArgumentException) {
        null
    }

    override fun isProviderEnabled(provider: String?): Boolean =
        locationManager.isProviderEnabled(provider!!)

    override fun requestLocationUpdates(
        provider: String,
        minTime: Long,
        minDistance: Float,
        listener: LocationListener
    ) {
        // Skip when neither location permission is granted.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            // The caller gets no error and the listener never receives updates.
            return
        }

        locationManager.requestLocationUpdates(provider,
            minTime,
            minDistance,
            listener)
    }

    override fun removeUpdates(listener: LocationListener) = locationManager.removeUpdates(listener)
}
