/*
 * Gson-mapped seat row: grid row id, physical row name, and the seats list, matched by field name.
 */
package com.melvitec.cinemark.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class Row {
    @SerializedName("seat_grid_row_id")
    var gridRowId: Int = 0

    @SerializedName("row_physical_id")
    var nameId: String? = null

    var seats: ArrayList<Seat>? = null
}
