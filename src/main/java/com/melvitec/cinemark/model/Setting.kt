/*
 * Gson-mapped app settings: a timestamp and a list of named items. All lookups go through
 * findItem, which scans the list by name. Named getters read the minimum Android version, the
 * loyalty balance types, and the exchange formats parsed from an item's JSON value. The Settings
 * list must be deserialized first, because every accessor dereferences it with !!.
 */
package com.melvitec.cinemark.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class Setting {
    @SerializedName(value = "TimeStap")
    var timeStamp: Long = 0

    // Deserialized by its field name
    private var Settings: ArrayList<SettingItem>? = null

    var settings: ArrayList<SettingItem>
        get() = Settings!!
        set(settings) {
            Settings = settings
        }

    fun getSettings(): List<SettingItem> = settings

    /**
     * Matches the whole name with ==, not a part of it. The first match is returned, or null if no
     * item matches.
     */
    fun findItem(namePart: String): SettingItem? {
        for (setting in Settings!!) {
            if (setting.name == namePart) {
                return setting
            }
        }
        return null
    }

    fun getCurrentAppVersion(): String? {
        val s = findItem("minimum_version_android")
        return s?.value
    }


    fun getBT(): String? {
        val s = findItem("loyalty_balance_types")
        return s?.value
    }

    /**
     * Rebuilt on every read. Throws NullPointerException if the item or its ListFormats array is
     * missing. In each entry, a missing format, points or money falls back to "" or 0.
     */
    val exchangeListFormats: ArrayList<ExchangeItem> get() {
        val item = findItem("items_tickets_candy_exchange")!!;
        val listData = item.getJSONValue()?.optJSONArray("ListFormats")!!
        var arrayData: ArrayList<ExchangeItem> = ArrayList<ExchangeItem>();

        for (i in 0 until listData.length()) {
            val jsonData = listData.optJSONObject(i)
            var itemData = ExchangeItem();
            itemData.format = jsonData.optString("format","");
            itemData.points = jsonData.optInt("points",0);
            itemData.money = jsonData.optInt("money",0);
            arrayData.add(itemData);
        }

        return arrayData;
    }


}
