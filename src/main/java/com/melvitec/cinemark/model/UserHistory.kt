package com.melvitec.cinemark.model

import com.google.gson.annotations.SerializedName

/**
 * The member's purchases, read from the "Data" key of the GetHistory reply.
 */
class UserHistory {
    @SerializedName("Data")
    var history: ArrayList<Transaction>? = null
}
