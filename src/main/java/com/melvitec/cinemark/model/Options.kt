/*
 * Gson model of one option item: JSON keys map onto the properties, and absent keys keep the
 * defaults below.
 */
package com.melvitec.cinemark.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class  Options{

    @SerializedName("Qty")
    val qty: Int?=0
    @SerializedName("OptionItemId")
    @Expose
    var optionItemId: String? = null
    @SerializedName("strOptionItemId")
    @Expose
    var strOptionItemId: String? = null
    @SerializedName("strTitle")
    @Expose
    var strTitle: String? = null
    @SerializedName("strMCode")
    @Expose
    var strMCode: String? = null
    @SerializedName("intPrice")
    @Expose
    var intPrice: Int = 0
    @SerializedName("indicador")
    @Expose
    var indicador: Int = 0

}
