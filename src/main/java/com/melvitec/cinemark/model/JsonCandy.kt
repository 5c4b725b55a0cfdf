package com.melvitec.cinemark.model

import com.google.gson.annotations.SerializedName

/**
 * A candy line of a transaction (jsonCandys), also an entry of a cinema's exchangeable candies,
 * where the code comes as strMCode.
 */
class JsonCandy {
    @SerializedName(value = "MCode", alternate = ["strMCode"])
    var mCode: String? = null

    @SerializedName("Title")
    var title: String? = null

    @SerializedName("Provider")
    var provider: String? = null

    @SerializedName("Price")
    var price: Int = 0

    @SerializedName("SalePrice")
    var salePrice: Int = 0

    @SerializedName("Qty")
    var qty: Int = 0

    @SerializedName("RecogBalances")
    var recogBalances: List<RecogBalances>? = null

    @SerializedName("Options")
    var options: List<Options>? = null
}
