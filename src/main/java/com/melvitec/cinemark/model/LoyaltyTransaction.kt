/*
 * Maps one snake_case JSON record onto camelCase properties through Gson @SerializedName. Numeric
 * totals and balances default to 0, and the other properties default to null when a key is absent.
 */
package com.melvitec.cinemark.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class LoyaltyTransaction {

    @SerializedName("loyalty_transaction_id")
    var loyaltyTransaction_id: Int = 0

    @SerializedName("complex_name")
    var complexName: String? = null

    /**
     * The date-time stays the raw String from the JSON, and nothing here parses it.
     */
    @SerializedName("transaction_dateTime")
    var transactionDateTime: String? = null

    @SerializedName("total_points_redeemed")
    var totalPointsRedeemed: Int = 0

    @SerializedName("total_admits_redeemed")
    var totalAdmitsRedeemed: Int = 0

    @SerializedName("total_points_earned")
    var totalPointsEarned: Int = 0

    @SerializedName("total_admits_earned")
    var totalAdmitsEarned: Int = 0

    @SerializedName("total_order_value")
    var totalOrderValue: Int = 0

    @SerializedName("current_points_balance")
    var currentPointsBalance: Int = 0

    @SerializedName("current_admits_balance")
    var currentAdmitsBalance: Int = 0

    @SerializedName("transaction_items")
    var transactionsItems: ArrayList<TransactionItem>? = null

    /**
     * Holds the JSON key transaction_detail as a plain nullable String.
     */
    @SerializedName("transaction_detail")
    var detalleMovimiento: String? = null
}
