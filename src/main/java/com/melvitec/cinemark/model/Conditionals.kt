/*
 * Gson model of one condition option: a BOM item id with its minimum and maximum allowed quantity,
 * each value zero when its key is absent.
 */
package com.melvitec.cinemark.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Conditionals {
    @Expose
    @SerializedName("strConditionOptionItemId")
    var strConditionOptionItemId: Int = 0

    @Expose
    @SerializedName("intMaxQty")
    var intMaxQty: Int = 0

    @Expose
    @SerializedName("strBOMItemId")
    var strBOMItemId: Int = 0

    @Expose
    @SerializedName("intMinQty")
    var intMinQty: Int = 0
}
