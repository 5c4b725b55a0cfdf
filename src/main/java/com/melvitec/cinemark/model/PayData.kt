/*
 * Payment details holder; only paymentType is renamed for Gson, the others use their property
 * names.
 */
package com.melvitec.cinemark.model

import com.google.gson.annotations.SerializedName

class PayData(

    @SerializedName("PaymentType")
    var paymentType: String?,
    var cardName: String?,
    var cardType: String?,
    var cardNumber: String?,
    var cardExpMonth: String?,
    var cardExpYear: String?,
    var cardCVC: String?

)
