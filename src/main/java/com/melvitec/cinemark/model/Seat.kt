/*
 * Gson-mapped seat of a seating map, with JSON seat numbers and a status code. gridSeatNumber is
 * worked out from the physical seat number. encodedSeatTuple joins area, row and grid seat number
 * into one pipe-separated key. The companion constants give the status codes that isAvailable
 * checks, and mapFrame holds a Rect set outside deserialization.
 */
package com.melvitec.cinemark.model

import android.graphics.Rect

import com.google.gson.annotations.SerializedName

class Seat {

    @SerializedName("seat_number")
    private var realSeatNumberValue: String? = null

    /**
     * Reading this throws NullPointerException until seat_number has been deserialized or
     * assigned.
     */
    var realSeatNumber: String
        get() = realSeatNumberValue!!
        set(value) {
            realSeatNumberValue = value
        }

    // Derived from the physical seat number; falls back to the part after "-"
    var gridSeatNumber: Int = 0
        get() {
            var number = 0
            try {
                // A plain numeric value such as "7" gives 7. A value without a dash, such as
                // "A12", falls through to 0.
                number = Integer.parseInt(realSeatNumber)
            } catch (e: NumberFormatException) {
                if (realSeatNumber.contains("-")) {
                    // For "A-12" this takes "12" after the first dash and gives 12. Text after the
                    // dash that is not a number, such as "A-B", gives 0.
                    number = realSeatNumber.substring(realSeatNumber.indexOf("-") + 1).toIntOrNull() ?: 0
                }
            }
            return number
        }

    @SerializedName("grid_seat_number")
    var seatNumber: Int = 0

    @SerializedName("seat_status")
    var status: Int = 0

    var gridSeatRowId: String? = null
    var areaCategoryCode: String? = null
    var areaNumber: String? = null
    val encodedSeatTuple: String
        get() {
            try {
                // For area category "A", area number "2", row "5" and seat number 7, the result is
                // "A|2|5|7".
                return (areaCategoryCode + "|" + areaNumber + "|"
                        + gridSeatRowId + "|" + seatNumber)
            } catch (nullEx: NullPointerException) {
                return ""
            }

        }


    @JvmField
    var mapFrame: Rect? = null

    val isAvailable: Boolean
        get() = status == STATUS_AVAILABLE

    var statusSelected: Int = 0

    companion object {
        const val STATUS_AVAILABLE = 0
        const val STATUS_BUSY = 1
        const val STATUS_DISABLED_3 = 3
        const val STATUS_DISABLED = 4
        const val STATUS_SELECTED = 5
        const val STATUS_DBOX_AVAILABLE = 6
    }
}
