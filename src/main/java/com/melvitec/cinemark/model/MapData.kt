/*
 * Holds a seat map read by Gson: screen-boundary doubles, a private list of areas and seat
 * descriptions. Seat lookups walk the area list, either by row and column in the first area or by
 * testing a point against each seat's mapFrame. Areas must be set, by Gson or setAreas, before
 * getAreas or the point lookups run, because they dereference the list with !!.
 */
package com.melvitec.cinemark.model

import com.google.gson.annotations.SerializedName

class MapData {

    @SerializedName("total_number_of_areas")
    var totalAreasNumber: Int = 0

    @SerializedName("screen_boundary_position_right")
    var screenPositionRight: Double = 0.0

    @SerializedName("screen_boundary_position_left")
    var screenPositionLeft: Double = 0.0

    @SerializedName("screen_boundary_position_top")
    var screenPositionTop: Double = 0.0

    @SerializedName("physical_screen_width")
    var screenWidth: Double = 0.0

    @SerializedName("physical_screen_left")
    var screenLeft: Double = 0.0

    @SerializedName("areas")
    private var areas: ArrayList<Area>? = null

    @SerializedName("CustomSeatsItem")
    @JvmField
    var customSeatsItem: CustomSeatsItem? = null

    @SerializedName("SeatDescriptions")
    var seatDescriptions: SeatDescriptions? = null

    /**
     * Only area 0 is read. A null area, row or seat list raises NullPointerException, which is
     * caught and turned into null; other exceptions, such as an out-of-range index, are not
     * caught.
     */
    fun getSeat(row: Int, column: Int): Seat? {
        try {
            val seats = areas!![0]!!.rows!![row]!!.seats
            if (seats != null) {
                return seats[column]
            }
        } catch (e: NullPointerException) {
            return null
        }

        return null
    }

    /**
     * Scans areas, rows and seats in order and returns the first seat whose frame strictly
     * contains the point, so a point exactly on an edge matches nothing.
     */
    fun getSeatByXAndY(xPosTouch: Float, yPosTouch: Float): Seat? {
        for (j in areas!!.indices) {
            for (row in areas!![j]!!.rows!!) {
                for (seat in row?.seats!!) {
                    if (xPosTouch < seat!!.mapFrame!!.right &&
                            xPosTouch > seat.mapFrame!!.left &&
                            yPosTouch < seat.mapFrame!!.bottom &&
                            yPosTouch > seat.mapFrame!!.top) {
                        return seat
                    }
                }
            }
        }
        return null
    }

    /**
     * Scales each frame edge by scaleFactor before comparing. For example, left 10 and right 20 at
     * scale 2 accept x only strictly between 20 and 40.
     */
    fun getSeatByXAndY(xPosTouch: Float, yPosTouch: Float, scaleFactor: Float): Seat? {
        for (j in areas!!.indices) {
            for (row in areas!![j]!!.rows!!) {
                for (seat in row!!.seats!!) {
                    if (xPosTouch < seat!!.mapFrame!!.right * scaleFactor &&
                            xPosTouch > seat.mapFrame!!.left * scaleFactor &&
                            yPosTouch < seat.mapFrame!!.bottom * scaleFactor &&
                            yPosTouch > seat.mapFrame!!.top * scaleFactor) {
                        return seat
                    }
                }
            }
        }
        return null
    }

    fun getAreas(): ArrayList<Area> {
        return areas!!
    }

    fun setAreas(areas: ArrayList<Area>) {
        this.areas = areas
    }
}
