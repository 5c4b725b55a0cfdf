/*
 * Maps a JSON object onto fifteen mutable properties through Gson @SerializedName keys. Every
 * property also carries @Expose, so it stays included even when Gson is set to handle only exposed
 * fields.
 */
package com.melvitec.cinemark.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class JsonTicket {

    @Expose
    @SerializedName("Points")
    var points: Int = 0

    @Expose
    @SerializedName("Code")
    var code: String? = null

    @Expose
    @SerializedName("Provider")
    var provider: String? = null

    /**
     * Price and SalePrice are separate Int fields, and each stays 0 when its key is absent.
     */
    @Expose
    @SerializedName("Price")
    var price: Int = 0

    @Expose
    @SerializedName("SalePrice")
    var salePrice: Int = 0

    @Expose
    @SerializedName("Qty")
    var qty: Int = 0

    @Expose
    @SerializedName("RecogBalances")
    var recogBalances: List<RecogBalances>? = null

    /**
     * These two lists are typed List<Any>, so Gson fills them with its generic maps and lists
     * rather than typed objects.
     */
    @Expose
    @SerializedName("PackageTickets")
    var packageTickets: List<Any>? = null

    @Expose
    @SerializedName("PackageItems")
    var packageItems: List<Any>? = null

    @Expose
    @SerializedName("Title")
    var title: String? = null

    @Expose
    @SerializedName("Voucher")
    var voucher: String? = null

    @Expose
    @SerializedName("HOCode")
    var hOCode: String? = null

    @Expose
    @SerializedName("RecogID")
    var recogID: Int = 0

    @Expose
    @SerializedName("ServiceCharge")
    var serviceCharge: Int = 0

    /**
     * Seats is a single String rather than a list.
     */
    @Expose
    @SerializedName("Seats")
    var seats: String? = null
}
