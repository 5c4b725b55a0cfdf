/*
 * Gson model of a price category that groups ticket and candy Price lists under a title and a CSS
 * class.
 */
package com.melvitec.cinemark.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PriceCategory : Cloneable {
    @SerializedName("intCategoryId")
    @Expose
    var categoryId: Int = 0
    @SerializedName("strTitle")
    @Expose
    var title: String? = null
    @SerializedName("bitShowTitle")
    @Expose
    var isShowTitle: Boolean = false
    @SerializedName("strCssClass")
    @Expose
    var cssClass: String? = null
    @SerializedName("Tickets")
    @Expose
    var tickets: ArrayList<Price>? = null
    @SerializedName("Candys")
    @Expose
    var candys: ArrayList<Price>? = null


    /**
     * Shallow copy: the clone shares the same tickets and candys lists and Price objects, so edits
     * to them show in both.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): PriceCategory {
        return super.clone() as PriceCategory
    }
}
