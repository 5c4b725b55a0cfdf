/*
 * Gson container for the seat status list and the seat special message list of the seat
 * description JSON.
 */
package com.melvitec.cinemark.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class SeatDescriptions {

    @SerializedName("SeatStatuses")
    private var SeatStatuses: ArrayList<SeatStatuses>? = null

    @SerializedName("SeatSpecialMessages")
    private var SeatSpecialMessages: ArrayList<SeatSpecialMessages>? = null
}
