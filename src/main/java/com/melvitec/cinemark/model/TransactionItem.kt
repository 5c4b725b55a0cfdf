/*
 * One transaction line as Gson reads it from snake_case keys: movie, item and value, points and
 * admits earned, redeemed and balance, plus box-office and revocation flags.
 */
package com.melvitec.cinemark.model

import com.google.gson.annotations.SerializedName

class TransactionItem {

    @SerializedName("box_office")
    var isBox_office:Boolean = false

    @SerializedName("movie_name")
    var movie_name:String? = null

    @SerializedName("item_name")
    var item_name:String? = null

    @SerializedName("item_value")
    var item_value:String? = null

    @SerializedName("points_type")
    var points_type:Int = 0

    /**
     * Points earned and balance are strings, while points redeemed and the admit counts are ints.
     */
    @SerializedName("points_earned")
    var points_earned:String? = null

    @SerializedName("points_redeemed")
    var points_redeemed:Int = 0

    @SerializedName("points_balance")
    var points_balance:String? = null

    @SerializedName("revocation")
    var isRevocation:Boolean = false

    @SerializedName("admits_earned")
    var admits_earned:Int = 0

    @SerializedName("admits_redeemed")
    var admits_redeemed:Int = 0

    @SerializedName("admits_balance")
    var admits_balance:Int = 0
}
