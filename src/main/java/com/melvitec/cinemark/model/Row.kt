package com.melvitec.cinemark.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class Row {
    @SerializedName("seat_grid_row_id")
    @JvmField
    var gridRowId: Int = 0

    @SerializedName("row_physical_id")
    @JvmField
    var nameId: String? = null

    @JvmField
    var seats: ArrayList<Seat>? = null
}
