package com.jalvafen.api.internal.datacollection.managers

import android.content.Context
import android.text.TextUtils

import com.jalvafen.api.internal.common.PostKey
import com.jalvafen.api.internal.common.SoftError
import com.jalvafen.api.internal.data.models.LocationData
import com.jalvafen.api.internal.datacollection.collectors.CollectorTaskBase
import com.jalvafen.api.internal.datacollection.collectors.LocationCollector
import com.jalvafen.api.internal.interfaces.DebugHandler

/**
 * Collector manager responsible for gathering location data.
 *
 * @param debugHandler The debug handler for logging information about the location collection process.
 * @param context The context used to interact with Android services for location and geocoding.
 * @param locationCollector The location collector responsible for obtaining and processing location data.
 * Defaults to a LocationCollector instance if not provided.
 */
class LocationCollectorManager(
    debugHandler: DebugHandler?,
    private val context: Context,
    private val locationCollector: LocationCollector = LocationCollector(context),
) :
    CollectorTaskBase(debugHandler) {

    /**
     * The internal name differs from the display name returned by getName.
     */
    companion object {
        // Internal name for this collector manager.
        private const val NAME = "collector_geo_loc"

        // Factor for converting milliseconds to seconds.
        private const val MS_IN_SECONDS = 1000

        /**
         * Provides the internal name for this collector.
         *
         * @return The internal name of this collector manager.
         */
        fun internalName(): String {
            return NAME
        }
    }

    /**
     * Returns the name of this collector manager.
     *
     * @return The name of this collector manager.
     */
    override fun getName(): String {
        return "Location Collector"
    }

    /**
     * Returns the internal name used for identifying this collector.
     *
     * @return The internal name of this collector manager.
     */
    override fun getInternalName(): String {
        return internalName()
    }

    /**
     * Collects location data and adds it to the collected data points.
     * Soft errors are recorded when the collection fails or returns no data.
     */
    override fun collect() {
        // The completion handler is called once per callback with the collector's isSuccess. A
        // success that carries null data therefore still reports true after its soft errors are
        // recorded.
        locationCollector.collectLocationData { isSuccess, softErrors, locationData ->
            if (!isSuccess || locationData == null) {
                // Soft errors from the collector are recorded only in this branch.
                softErrors.forEach { error ->
                    addSoftError(error.toString())
                }
            } else {
                // The elapsed collection time is added even when the result carries no location
                // fix.
                processLocationData(locationData)
            }
            callCompletionHandler(isSuccess, null)
        }
    }

    /**
     * Processes the location data by adding it to the collection points.
     *
     * @param locationData The location data object containing the location details.
     */
    private fun processLocationData(locationData: LocationData) {
        // Add the elapsed time for location collection.
        addDataPoint(
            PostKey.LOCATION.toString(),
            locationData.elapsedTime.toString()
        )
        // Add latitude and longitude.
        locationData.location?.let {
            // Coordinates, fix time, address and geocoding time are added only when a fix is
            // present, and geocoding time is added even without address data. The fix time is in
            // milliseconds and is truncated to seconds, so 12345678 ms becomes 12345.
            addDataPoint(
                PostKey.LOCATION_LATITUDE.toString(),
                it.latitude.toString()
            )
            addDataPoint(
                PostKey.LOCATION_LONGITUDE.toString(),
                it.longitude.toString()
            )
            // Add timestamp in seconds.
            addDataPoint(
                PostKey.LOCATION_DATE.toString(),
                ((it.time / MS_IN_SECONDS)).toString()
            )
            // Process address data if available.
            locationData.addressData?.let { addressData ->
                addDataPoint(
                    PostKey.LOCATION_CITY.toString(),
                    addressData.locality ?: ""
                )
                // Missing city, region, country, country code and org name are sent as empty
                // strings, so their keys exist whenever address data does.
                addDataPoint(
                    PostKey.LOCATION_REGION.toString(),
                    addressData.adminArea ?: ""
                )
                addDataPoint(
                    PostKey.LOCATION_COUNTRY.toString(),
                    addressData.countryName ?: ""
                )
                addDataPoint(
                    PostKey.LOCATION_COUNTRY_CODE.toString(),
                    addressData.countryCode ?: ""
                )
                // TextUtils.isEmpty treats null and "" alike. A missing postal code drops the key
                // and records a soft error instead.
                if (!TextUtils.isEmpty(addressData.postalCode)) {
                    addDataPoint(
                        PostKey.LOCATION_POSTAL_CODE.toString(),
                        addressData.postalCode
                    )
                } else {
                    addSoftError(SoftError.ADDRESS_FIELD_UNAVAILABLE.toString())
                }
                addDataPoint(
                    PostKey.LOCATION_ORG_NAME.toString(),
                    addressData.premises ?: ""
                )
                // Street prefers thoroughfare, then sub-locality. If both are empty, neither a key
                // nor a soft error is added.
                if (!TextUtils.isEmpty(addressData.thoroughfare)) {
                    addDataPoint(
                        PostKey.LOCATION_STREET.toString(),
                        addressData.thoroughfare
                    )
                } else if (!TextUtils.isEmpty(addressData.subLocality)) {
                    addDataPoint(
                        PostKey.LOCATION_STREET.toString(),
                        addressData.subLocality
                    )
                }
            }
            // Add geocoding elapsed time.
            addDataPoint(
                PostKey.LOCATION_GEOCODING_ET.toString(),
                locationData.geocodingElapsedTime.toString()
            )
        }
    }
}
