/*
 * Holds one purchase option deserialized by Gson, each property mapped from a prefixed JSON key;
 * the @Expose marks matter only to a Gson instance that excludes unexposed fields.
 */
package com.melvitec.cinemark.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BuyOption {
    /**
     * The getters of these properties are renamed to ...Prop so the explicit getX() functions can
     * exist without a JVM signature clash; both return the same field.
     */
    @Expose
    @SerializedName("intButtonQty")
    @get:JvmName("buttonQtyProp") var buttonQty: Int = 0
    fun getButtonQty() = buttonQty

    @Expose
    @SerializedName("strCssClass")
    var cssClass: String? = null

    @Expose
    @SerializedName("intRecogId")
    var recognitionId: Int = 0

    @Expose
    @SerializedName("intMaxQty")
    @get:JvmName("maxQtyProp") var maxQty: Int = 0
    fun getMaxQty() = maxQty

    @Expose
    @SerializedName("strDescription")
    var strDescription: String? = null

    @Expose
    @SerializedName("intType")
    @get:JvmName("typeProp") var type: Int = 0
    fun getType() = type

    @Expose
    @SerializedName("lstBalances")
    @get:JvmName("lstBalancesProp") var lstBalances: ArrayList<LstBalances> = ArrayList()
    fun getLstBalances() = lstBalances

    @Expose
    @SerializedName("intValue")
    @get:JvmName("valueProp") var value: Int = 0
    fun getValue() = value

    @Expose
    @SerializedName("intService")
    var service: Int = 0

    @Expose
    @SerializedName("intPromoId")
    var intPromoId: Int = 0
}
