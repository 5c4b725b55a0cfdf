/*
 * Holds a cinema's theater name and city for analytics and derives a single location id from
 * whichever of them is not blank.
 */
package com.melvitec.cinemark.analytics

import com.melvitec.cinemark.model.Cinema

data class AnalyticsCinemaMeta(
    val theaterName: String?,
    val cityName: String?
) {
    val locationId: String? =
        when {
            // For example, city "A" and theater "B" give "A|B". Either name alone is used as is,
            // and both blank or null give null.
            !cityName.isNullOrBlank() && !theaterName.isNullOrBlank() -> "$cityName|$theaterName"
            !theaterName.isNullOrBlank() -> theaterName
            !cityName.isNullOrBlank() -> cityName
            else -> null
        }

    companion object {
        fun from(cinema: Cinema?): AnalyticsCinemaMeta? =
            cinema?.let {
                AnalyticsCinemaMeta(
                    theaterName = it.name,
                    cityName = it.description?.takeIf { description -> description.isNotBlank() }
                )
            }
    }
}
