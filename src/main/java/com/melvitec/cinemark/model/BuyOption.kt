package com.melvitec.cinemark.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BuyOption {
    @Expose
    @SerializedName("intButtonQty")
    var buttonQty: Int = 0

    @Expose
    @SerializedName("strCssClass")
    var cssClass: String? = null

    @Expose
    @SerializedName("intRecogId")
    var recognitionId: Int = 0

    @Expose
    @SerializedName("intMaxQty")
    var maxQty: Int = 0

    @Expose
    @SerializedName("strDescription")
    var strDescription: String? = null

    @Expose
    @SerializedName("intType")
    var type: Int = 0

    @Expose
    @SerializedName("lstBalances")
    var lstBalances: ArrayList<LstBalances>? = null

    @Expose
    @SerializedName("intValue")
    var value: Int = 0

    @Expose
    @SerializedName("intService")
    var service: Int = 0

    @Expose
    @SerializedName("intPromoId")
    var intPromoId: Int = 0
}
