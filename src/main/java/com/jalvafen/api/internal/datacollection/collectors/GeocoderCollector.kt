package com.jalvafen.api.internal.datacollection.collectors

import android.content.Context
import android.location.Address
import android.location.Geocoder

import com.jalvafen.api.internal.datacollection.interfaces.GeocoderProvider

import java.io.IOException
import java.util.Locale

/**
 * Turns coordinates into English-locale addresses through one Geocoder built at construction; an
 * IOException becomes a null result, which callers must tell apart from an empty list.
 */
internal class GeocoderCollector(context: Context) : GeocoderProvider {
    private var geocoder: Geocoder = Geocoder(context, Locale.ENGLISH)

    override fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address>? {
        var addresses: List<Address>?
        try{
            // Only IOException is caught; any other exception from the geocoder reaches the
            // caller.
            addresses = geocoder.getFromLocation(latitude, longitude, maxResults)
        } catch (e: IOException) {
            addresses = null
        }
        return addresses
    }
}
