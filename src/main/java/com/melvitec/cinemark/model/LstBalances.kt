/*
 * Maps three integer JSON fields through Gson, with intPoints exposed as points. All three default
 * to 0.
 */
package com.melvitec.cinemark.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LstBalances {
    @Expose
    @SerializedName("enuPointsType")
    var enuPointsType: Int = 0

    @Expose
    @SerializedName("intBalanceId")
    var intBalanceId: Int = 0

    @Expose
    @SerializedName("intPoints")
    var points: Int = 0
}
