/*
 * Wraps eleven private fields, with Ints defaulting to 0 and Strings to null. Getters are exposed
 * only for title, qty, price, Points and PointsType, and there are no setters.
 */
package com.melvitec.cinemark.model

class JsonMerchandising {

    private var BalanceID: Int = 0
    private var PointsType: Int = 0
    private var Points: Int = 0
    private var ProviderId: Int = 0
    private var PromoID: Int = 0
    private var RecoigId: Int = 0
    private var qty: Int = 0
    private var price: Int = 0
    private var title: String? = null
    private var ItemId: String? = null
    private var MCode: String? = null

    fun getTitle(): String? {
        return title
    }

    fun getQty(): Int {
        return qty
    }

    fun getPrice(): Int {
        return price
    }

    /**
     * Returns the capitalised Points field, which is separate from the PointsType value returned
     * below.
     */
    fun getPoints(): Int {
        return Points
    }

    fun getPointsType(): Int {
        return PointsType
    }

}
