/*
 * Gson maps one balance entry onto this record: type ID, points, points type and a nullable Fake
 * flag.
 */
package com.melvitec.cinemark.model

import com.google.gson.annotations.SerializedName

class RecogBalances {

    @SerializedName("BalanceTypeID")
    var balanceTypeID: Int = 0

    @SerializedName("Fake")
    var fake: Boolean? = null

    @SerializedName("Points")
    var points: Int = 0

    @SerializedName("PointsType")
    var pointsType: Int = 0

}
