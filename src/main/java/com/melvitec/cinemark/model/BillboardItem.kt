package com.melvitec.cinemark.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/* ************************************************  Billboard Item  ************************************************ */
class BillboardItem(
    @field:SerializedName("BillboardId")
    var billboardId: Int, @field:SerializedName(
        "Title"
    )
    var title: String?, @field:SerializedName("jsonTagsId")
    var jsonTagsId: ArrayList<Int>?,
    @field:SerializedName("Formats")var formats: ArrayList<String>?
) : Serializable
