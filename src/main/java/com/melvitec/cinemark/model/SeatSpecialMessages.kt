/*
 * Gson-mapped special seat message: a status id, with the JSON Message text stored as statusName.
 */
package com.melvitec.cinemark.model

import com.google.gson.annotations.SerializedName

class SeatSpecialMessages {

    @SerializedName("StatusId")
    var statusId: Int = 0

    @SerializedName("Message")
    var statusName: String? = null

}
