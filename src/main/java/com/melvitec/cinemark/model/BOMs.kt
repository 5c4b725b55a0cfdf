/*
 * Gson-mapped group of options with minimum and maximum quantities and conditionals, plus two
 * unannotated fields for values kept alongside the parsed data.
 */
package com.melvitec.cinemark.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/* ************************************************  BOMs ************************************************ */
class BOMs {
    @SerializedName("strBOMItemId")
    @Expose
    var strBOMItemId: Int = 0

    @SerializedName("strTitle")
    @Expose
    var strTitle: String? = null

    @SerializedName("intMaxQty")
    @Expose
    var intMaxQty = 0

    @SerializedName("intMinQty")
    @Expose
    var intMinQty = 0

    @SerializedName("Options")
    @Expose
    var options: ArrayList<Options>? = null

    @SerializedName("Conditionals")
    @Expose
    var conditionals: ArrayList<Conditionals>? = null

    var totalSuma: Int = 0

    var enviarOptions: List<JSONObject>? = null


}
