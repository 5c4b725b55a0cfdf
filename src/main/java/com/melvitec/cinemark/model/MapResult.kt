package com.melvitec.cinemark.model

import com.google.gson.annotations.SerializedName

/**
 * The OrderGetMap reply: Code 0 carries the seat map in Data.
 */
class MapResult {
    @SerializedName("Code")
    var code: Int = -1

    @SerializedName("Message")
    var message: String? = null

    @SerializedName("Data")
    var data: MapData? = null
}
