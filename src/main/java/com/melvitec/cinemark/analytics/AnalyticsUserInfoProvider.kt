/*
 * Builds the user Bundle that FirebaseAnalyticsTracker puts under each event: member id, a club
 * category derived from the member type, device id and a 0/1 logged_in flag. With no member, the
 * keys are still present: user_id is empty, the category is No miembro and logged_in is 0.
 */
package com.melvitec.cinemark.analytics

import android.os.Bundle
import com.melvitec.cinemark.CoreApplication

class AnalyticsUserInfoProvider(private val application: CoreApplication) {
    private val deviceIdProvider = AnalyticsDeviceIdProvider(application)

    fun createBaseBundle(): Bundle {
        val bundle = Bundle()
        val member = application.member
        bundle.putString("user_id", member?.memberId ?: "")
        bundle.putString("user_category", resolveUserCategory(member?.getTypeSocio()))
        bundle.putString("device_id", deviceIdProvider.deviceId)
        bundle.putInt("logged_in", if (member != null) 1 else 0)
        return bundle
    }

    private fun resolveUserCategory(rawType: String?): String {
        if (rawType.isNullOrBlank()) return "No miembro"
        val normalized = rawType.trim().uppercase()
        
        // The first matching branch wins, so a type containing both BLACK and MAS maps to Club
        // Black. For example, " cine fan black" becomes "CINE FAN BLACK" and maps to Club Black.
        return when {
            normalized.contains("BLACK") -> "Club Black"
            normalized.contains("MAS") || normalized.contains("+") -> "Club Plus"
            normalized.contains("CINE FAN") -> "Club Fan"
            else -> "No miembro"
        }
    }
}
