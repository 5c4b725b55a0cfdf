/*
 * Builds analytics item bundles for movie tickets and for products, and turns a Price into an
 * AnalyticsProductItem whose result can then be passed to productBundle. The movie bundle mixes
 * explicit fields from AnalyticsMovieItem with fallbacks read from its Film, so a missing film
 * leaves those fallbacks null. Currency, yes/no and similar values come from the shared
 * formatters, so their null handling carries through here.
 */
package com.melvitec.cinemark.analytics

import android.os.Bundle
import com.melvitec.cinemark.model.Film
import com.melvitec.cinemark.model.Price

object AnalyticsEventFactory {

    fun movieItemBundle(item: AnalyticsMovieItem): Bundle = analyticsItem {
        val film = item.film
        // The item id prefers the film id and falls back to its film code; with no film it is
        // null.
        putString(
            "item_id",
            film?.id ?: film?.filmCode
        )
        putString("item_name", film?.name)
        putString("item_category", "ticket")
        // Version and format labels are joined with a space, for example "2D" and "SUB" give "2D
        // SUB"; a single non-blank label is used alone.
        putString(
            "item_category2",
            combineStrings(item.versionLabel, item.formatLabel)
        )
        putString("item_category3", item.functionDate)
        putString("item_category4", item.seatType)
        // An explicit function type wins; otherwise it is derived from the film's presale and
        // premiere flags.
        putString(
            "item_category5",
            item.functionType ?: deriveFunctionType(film)
        )
        putString(
            "item_brand",
            item.provider ?: film?.category
        )

        putString("price", item.price)
        putString("quantity", item.quantity?.toString())

        putString("item_list_id", item.listMeta?.id)
        putString("item_list_name", item.listMeta?.name)
        putString("index", item.index?.toString())

        putString("location_id", item.location?.locationId)

        putString("promotion_id", item.promotionId)
        putString("item_variant", item.itemVariant)

        putString("genre", film?.category)
        putString("director", film?.director)
        putString("rating", film?.rating)
        // Sent as "yes" or "no"; with no film the value is null.
        putString(
            "presale",
            formatYesNo(film?.isForwardSale)
        )
        putString("show_time", item.showTime)

        // The theater and city keys carry names from the cinema meta, not codes.
        putString("theater_id", item.location?.theaterName)

        putString("city_id", item.location?.cityName)

        // Points and ticket counts are sent as text; a null count leaves the value null.
        putString("puntos_cinefan", item.puntosCinefan?.toString())
        putString("puntos_ypf", item.puntosYpf?.toString())
        putString("entradas", item.entradas?.toString())
    }

    fun productBundle(item: AnalyticsProductItem): Bundle = analyticsItem {
        putString("item_id", item.sku)
        putString("item_name", item.name)
        putString("item_category", item.category)
        putString("item_category2", item.category2)
        putString("item_category5", item.category5)

        putString("price", item.price)
        putString("quantity", item.quantity?.toString())

        putString("item_list_id", item.listMeta?.id)
        putString("item_list_name", item.listMeta?.name)

        putString("index", item.index?.toString())
        putString("item_brand", item.provider)

        putString("location_id", item.location?.locationId)
        putString("theater_id", item.location?.theaterName)
        putString("city_id", item.location?.cityName)

        putString("puntos_cinefan", item.puntosCinefan?.toString())
        putString("puntos_ypf", item.puntosYpf?.toString())
    }

    /**
     * The caller supplies the category, while location, list and index stay null unless given.
     */
    fun fromPrice(
        price: Price,
        category: String,
        location: AnalyticsCinemaMeta? = null,
        listMeta: AnalyticsListMeta? = null,
        index: Int? = null
    ): AnalyticsProductItem {
        // A non-blank CSS class is preferred as the fifth category; a null or blank one falls back
        // to the description.
        val itemCategory5 = price.cssClass?.takeIf { it.isNotBlank() } ?: price.description
        // Quantity is purchase quantity times the buy option's button quantity, for example 2 × 3
        // = 6. A null or non-positive button quantity counts as 1, and a null or non-positive
        // purchase quantity makes the whole quantity null.
        val quantity = price.purchaseQty?.takeIf { it > 0 }?.let { qty ->
            val buyOption = price.purchaseBuyOption
            val optionMultiplier = buyOption.buttonQty?.takeIf { it > 0 } ?: 1
            qty * optionMultiplier
        }
        return AnalyticsEventFactory.run {
            // The SKU prefers strMCode over hoCode, the price is converted from cents, for example
            // 150050 to "1500.5", and Cinefan points are always 0.
            AnalyticsProductItem(
                sku = price.strMCode ?: price.hoCode,
                name = price.title,
                listMeta = listMeta,
                index = index,
                category = category,
                category5 = itemCategory5,
                price = formatCurrencyFromCents(price.purchasePrice),
                quantity = quantity,
                provider = price.description,
                location = location,
                puntosYpf = price.purchasePoints,
                puntosCinefan = 0
            )
        }
    }

    /**
     * Presale is checked before premiere, so a film flagged as both is reported as "preventa".
     */
    private fun deriveFunctionType(film: Film?): String? = when {
        film == null -> null
        film.isForwardSale -> "preventa"
        film.isEstreno -> "estreno"
        else -> "normal"
    }

    /**
     * Null and blank strings both count as missing.
     */
    private fun combineStrings(first: String?, second: String?): String? = when {
        !first.isNullOrBlank() && !second.isNullOrBlank() -> "$first $second"
        !first.isNullOrBlank() -> first
        !second.isNullOrBlank() -> second
        else -> null
    }
}
