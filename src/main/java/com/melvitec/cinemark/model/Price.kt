/*
 * Gson model of one sellable price that also computes purchase totals. purchaseType picks the
 * BuyOption through purchaseBuyOption. The total and point getters multiply that option's amounts
 * by buttonQty and purchaseQty. purchasePointss also reads loyalty balance types from app settings
 * and sets TicketItemLayout.globalStrCartName. fitExchange prunes buyOptions in place, which
 * changes what purchaseBuyOption returns afterwards.
 */
package com.melvitec.cinemark.model

import android.util.Log
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.views.TicketItemLayout
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Price : Cloneable {
    @SerializedName("strMCode")
    @Expose
    var strMCode: String? = null
    @SerializedName("strTitle")
    @Expose
    @get:JvmName("titleProp") var title: String? = null
    fun getTitle() = title
    @SerializedName("strDescription")
    @Expose
    var description: String? = null
    @SerializedName("strCssClass")
    @Expose
    var cssClass: String? = null
    @SerializedName("SalePrice")
    @Expose
    var salePrice: Int = 0
    @SerializedName("strBarcode")
    @Expose
    var barcode: String? = ""
    @SerializedName("intTicketsQty")
    @Expose
    @get:JvmName("ticketsQtyProp") var ticketsQty: Int = 0
    fun getTicketsQty() = ticketsQty
    /** The tickets one unit of this price gives: ticketsQty, where 0 counts as one ticket. */
    val countedTicketsQty: Int get() = if (ticketsQty == 0) 1 else ticketsQty
    @SerializedName("strGroupRule")
    @Expose
    var strGroupRule: String? = null
    @SerializedName("bitNew")
    @Expose
    var isBitNew: Boolean = false
    @SerializedName("intHOCode")
    @Expose
    var hoCode: String? = null
    fun getHOCode() = hoCode
    @SerializedName("PercentDiscount")
    @Expose
    var percentDiscount: Int = 0
    @SerializedName("bitOnlyBuy")
    @Expose
    var isOnlyBuy: Boolean = false
    @SerializedName("bitOnlyBook")
    @Expose
    var isOnlyBook: Boolean = false
    @SerializedName("BuyOptions")
    @Expose
    internal var buyOptions: ArrayList<BuyOption> = ArrayList()
    @SerializedName("BOMs")
    @Expose
    var bOMs: ArrayList<BOMs>? = null
    @get:JvmName("purchaseQtyProp") var purchaseQty: Int = 0
    fun getPurchaseQty() = purchaseQty
    /**
     * Returns this Price, so the quantity can be set inside a call chain.
     */
    fun setPurchaseQty(qty: Int) = apply { purchaseQty = qty }
    @get:JvmName("purchaseTypeProp") var purchaseType = TYPE_REGULAR
    fun getPurchaseType() = purchaseType
    var isVoucher: Boolean = false
    @get:JvmName("dataRecogidaProp") var dataRecogida: MutableList<JSONObject> = ArrayList()
    fun getDataRecogida() = dataRecogida
    private var resultadoStrName: Int = 0
    /**
     * Example: value 5000, buttonQty 2 and purchaseQty 3 give 30000; purchaseServiceCost applies
     * the same product to service.
     */
    val purchasePrice: Int
        get() {
            val o = purchaseBuyOption
            return o.value * o.buttonQty * purchaseQty
        }

    val purchaseServiceCost: Int
        get() {
            val o = purchaseBuyOption
            return o.service * o.buttonQty * purchaseQty
        }
    /**
     * Returns two point slots for one purchase, or [0,0] when no loyalty_balance_types setting
     * exists. Only the first such setting is read. For each type id in its JSON array, and only
     * when the option has exactly two balances, the balance with that id gets points times
     * buttonQty. That goes in slot 0 with label strName if it is the first balance, or in slot 1
     * with label PTS if it is the second. Example: balance ids 7 and 9 with 10 and 20 points,
     * buttonQty 2 and types 7 and 9 give [20, 40].
     */
    val purchasePointss: IntArray get() {
        var pointss: Int
        val arreglo : IntArray = IntArray(2)
        val o = purchaseBuyOption
        val appSettings = CoreApplication.getAppContext().getAppSettings()
        val configPolicies = ArrayList<SettingItem>()

        if (appSettings.getSettings() != null) {
            for (setting in appSettings.getSettings()!!) {
                if (setting.getName() == "loyalty_balance_types") {
                    configPolicies.add(setting)
                }
            }
        } else {
            Log.e("Vacio", "Vacio")
        }

        if (configPolicies.isEmpty()) {
            return arreglo
        }

        try {
            val jsonString = configPolicies[0].getValue()
            val jsonArray = JSONArray(jsonString)

            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                val intBalanceTypeId = jsonObject.getString("intBalanceTypeId")
                // A non-numeric id throws NumberFormatException, which the JSONException catch
                // does not wrap.
                resultadoStrName = intBalanceTypeId.toInt()
                resultadoJsonObject = jsonObject.getString("intBalanceTypeId")
                val strName = jsonObject.getString("strName")
                val lstBalances = o.lstBalances

                if (lstBalances != null && lstBalances.size == 2) {
                    for (balance in lstBalances) {
                        if (balance != null && balance.intBalanceId == resultadoStrName) {
                            pointss = balance.points * o.buttonQty
                            val lstBalances = o.lstBalances
                            if (lstBalances != null) {
                                val balance0 = lstBalances[0]
                                if (balance0 != null && balance.intBalanceId == balance0.intBalanceId) {
                                    arreglo[0] = pointss
                                    TicketItemLayout.globalStrCartName = strName
                                    // continue skips the slot 1 check, so a balance matching the
                                    // first balance's id fills only slot 0.
                                    continue
                                }
                            }
                            val lstBalances1 = o.lstBalances
                            if (lstBalances1 != null) {
                                val balance1 = lstBalances1[1]
                                if (balance1 != null && balance.intBalanceId == balance1.intBalanceId) {
                                    arreglo[1] = pointss
                                    TicketItemLayout.globalStrCartName = "PTS"
                                }
                            }
                        }
                    }
                }
            }
        } catch (ex: JSONException) {
            throw RuntimeException(ex)
        }
        return arreglo
    }
    /**
     * Each loop pass overwrites points, so the result comes from the last balance only: its points
     * times purchaseQty, or 0 if it is null. A null lstBalances throws.
     */
    val purchasePoints: Int
        get() {
            var points = 0
            val o = purchaseBuyOption
            for (balance in o.lstBalances!!) {
                if (balance != null) {
                    points = balance.points * purchaseQty
                } else {
                    points = 0
                }
            }
            return points
        }

    /**
     * The first option whose type equals purchaseType wins. With no match it falls back to the
     * first option, and an empty list throws IndexOutOfBoundsException.
     */
    val purchaseBuyOption: BuyOption
        get() {
            for (o in buyOptions!!) {
                if (o.type == purchaseType)
                    return o
            }

            return buyOptions!![0]
        }

    fun getbOMs(): ArrayList<BOMs>? {
        return bOMs
    }

    fun setbOMs(bOMs: ArrayList<BOMs>?) {
        this.bOMs = bOMs
    }

    fun getBuyOptions():ArrayList<BuyOption> {
        return buyOptions!!
    }

    fun setBuyOptions(buyOptions: ArrayList<BuyOption>) {
        this.buyOptions = buyOptions
    }

    /**
     * super.clone copies fields shallowly, so buyOptions and bOMs stay shared with the original.
     * Only dataRecogida gets a new list, though its JSONObjects are still shared. The catch cannot
     * run here because the class implements Cloneable.
     */
    public override fun clone(): Price {
        try {
            val _clon = super.clone() as Price
            _clon.dataRecogida = ArrayList(this.dataRecogida)
            return _clon
        } catch (e: CloneNotSupportedException) {
            return Price()
        }
    }

    /**
     * Keeps only the options with at least one null or nonzero-points balance and replaces
     * buyOptions with them; options with no balance list are dropped. Example: balances [0,0] are
     * dropped and [0,15] are kept. Returns false when none remain.
     */
    fun fitExchange(): Boolean {
        val newList = ArrayList<BuyOption>()
        for (o in buyOptions!!) {
            if (o.lstBalances != null) {
                for (balance in o.lstBalances!!) {
                    if (balance == null || balance.points != 0) {
                        newList.add(o)
                        break
                    }
                }
            }
        }

        buyOptions = newList

        return !newList.isEmpty()
    }

    companion object {
        /* Tipos de Precios */
        const val TYPE_POINTS: Int = 1
        const val TYPE_REG_PTS: Int = 2
        const val TYPE_REGULAR: Int = 3
        const val TYPE_ENT_PTS: Int = 5
        private var resultadoJsonObject: String? = null
    }

}
