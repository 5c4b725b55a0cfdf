/*
 * Carries one provider record as mutable properties seeded from the constructor arguments, each
 * written under a capitalised JSON key by Gson.
 */
package com.melvitec.cinemark.model

import com.google.gson.annotations.SerializedName

/**
 * totalAmount defaults to 0, so callers may omit it; the three String arguments may be null.
 */
class JsonProvider(providerId: String?, type: Int, clientText: String?, cardNumber: String?, tickets: Int, candys: Int, totalAmount: Int = 0) {
    @SerializedName("ProviderId")
    var providerId: String? = providerId

    @SerializedName("Type")
    var type: Int = type

    @SerializedName("ClientText")
    var clientText: String? = clientText

    @SerializedName("CardNumber")
    var cardNumber: String? = cardNumber

    @SerializedName("Tickets")
    var tickets: Int = tickets

    @SerializedName("Candys")
    var candys: Int = candys

    @SerializedName("TotalAmount")
    var totalAmount: Int = totalAmount
}
