/*
 * Plain data holder that Gson fills from a seating-area JSON object, mapping each snake_case key
 * to a field through @SerializedName. Its layout values place the area and size its grid of rows
 * and columns, and rows holds the Row entries.
 */
package com.melvitec.cinemark.model

import com.google.gson.annotations.SerializedName

/* ************************************************  Area ************************************************ */
class Area {

    /**
     * Java callers read these through their getters.
     */
    @SerializedName("area_number")
    var areaNumber: Int = 0

    @SerializedName("area_category")
    var category: String? = null

    @SerializedName("area_description")
    var description: String? = null

    /**
     * Fixes the JVM getter name to getIs_selectable for this nullable Boolean, which stays null
     * when the key is missing or null.
     */
    @get:JvmName("getIs_selectable")
    @SerializedName("is_selectable")
    var is_selectable : Boolean? = null

    @SerializedName("area_layout_columns")
    var layoutColumns: Int = 0

    @SerializedName("area_layout_height")
    var layoutHeight: Double = 0.0

    @SerializedName("area_layout_left")
    var layoutLeft: Double = 0.0

    @SerializedName("area_layout_rows")
    var layoutRows: Int = 0

    @SerializedName("area_layout_top")
    var layoutTop: Double = 0.0

    @SerializedName("area_layout_width")
    var layoutWidth: Double = 0.0

    @SerializedName("total_number_of_rows")
    var totalRows: Int = 0

    var rows: ArrayList<Row>? = null


}
