package com.melvitec.cinemark.model

import com.google.gson.annotations.SerializedName

/* ************************************************  Balances Types  ************************************************ */
class BalancesTypes {

    @SerializedName("BalanceTypeID")
    var balanceTypeID: Int = 0

    /**
     * Stays 0 when the JSON omits Points.
     */
    @SerializedName("Points")
    var points: Int = 0

}
