/*
 * Serializable Gson record of one session: an id, a feature code, a seat count and a date-time
 * string. The companion turns feature codes into format labels. dtmDate turns the string into a
 * Date through CinemaUtils, using its long date format.
 */
package com.melvitec.cinemark.model

import com.google.gson.annotations.SerializedName
import com.melvitec.cinemark.utils.CinemaUtils

import java.io.Serializable
import java.util.Date

class SessionList (@SerializedName("Id") var id: String
                        , @SerializedName("Feature") var feature: Int
                        , @SerializedName("Seats") var seats: Int
                        , @SerializedName("Dtm") var dtm: String? ) : Serializable {

    companion object {
        /**
         * Codes 1 to 7 map to labels. Any other value, including 0 or a negative number, returns
         * "DESCONOCIDO".
         */
        fun getFormatFromFeature(id: Int): String {
            when (id) {
                1 -> return "2D"
                2 -> return "3D"
                3 -> return "XD"
                4 -> return "4D"
                5 -> return "DBOX"
                6 -> return "COMFORT"
                7 -> return "PREMIUM"
                else -> return "DESCONOCIDO"
            }
        }
    }

    override fun toString(): String {
        return "SessionList ($id, $feature, $seats, $dtm)"
    }

    /**
     * Parsed again on every read. When dtm is null, the current time is returned.
     */
    val dtmDate: Date
        get() {
            if (this.dtm != null) {
                return CinemaUtils.parseDate(CinemaUtils.DATE_FORMAT_LONG, this.dtm.toString())
            } else {
                return Date()
            }
        }

}
