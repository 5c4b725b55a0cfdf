/*
 * Wraps a Bundle and adds only values that are present, so null arguments, blank strings and empty
 * item lists leave the key absent instead of storing an empty value. build returns the same Bundle
 * passed to the constructor, not a copy.
 */
package com.melvitec.cinemark.analytics

import android.os.Bundle

class AnalyticsBundleBuilder(
    private val bundle: Bundle
) {
    fun putString(key: String, value: String?) {
        value
            ?.takeIf { it.isNotBlank() }
            ?.let { bundle.putString(key, it) }
    }

    fun putInt(key: String, value: Int?) {
        value?.let { bundle.putInt(key, it) }
    }

    fun putLong(key: String, value: Long?) {
        value?.let { bundle.putLong(key, it) }
    }

    fun putDouble(key: String, value: Double?) {
        value?.let { bundle.putDouble(key, it) }
    }

    fun putBoolean(key: String, value: Boolean?) {
        value?.let { bundle.putBoolean(key, it) }
    }

    fun putBundle(key: String, nestedBundle: Bundle?) {
        nestedBundle?.let { bundle.putBundle(key, it) }
    }

    fun putItems(key: String, items: List<Bundle>) {
        if (items.isEmpty()) return

        // The item bundles are stored together as one Parcelable array under the key.
        bundle.putParcelableArray(key, items.toTypedArray())
    }

    internal fun build(): Bundle = bundle
}
