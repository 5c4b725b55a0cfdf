/*
 * Gson model of a balance type and its point count, exposing explicit Java-style getters.
 */
package com.melvitec.cinemark.model

import com.google.gson.annotations.SerializedName

/* ************************************************  Balances Types  ************************************************ */
class BalancesTypes {

    /**
     * The property getter is renamed on the JVM because its default name, getBalanceTypeID, would
     * clash with the function declared below; points is handled the same way.
     */
    @SerializedName("BalanceTypeID")
    @get:JvmName("balanceTypeIDProp") var balanceTypeID: Int = 0
    fun getBalanceTypeID() = balanceTypeID

    @SerializedName("Points")
    @get:JvmName("pointsProp") var points: Int = 0
    fun getPoints() = points

}
