/*
 * Mutable builder that gathers an AnalyticsMovieItem's fields. Callers set properties directly,
 * for example inside toMovieItem's block, or use the chained setters, and then call build to get
 * an immutable item.
 */
package com.melvitec.cinemark.analytics

import com.melvitec.cinemark.model.Film

/**
 * The film is fixed at construction and cannot be changed afterwards.
 */
class AnalyticsMovieItemBuilder(private val film: Film?) {
    var listMeta: AnalyticsListMeta? = null
    var index: Int? = null
    var formatLabel: String? = null
    var versionLabel: String? = null
    var functionDate: String? = null
    var seatType: String? = null
    var functionType: String? = null
    var price: String? = null
    var quantity: Int? = null
    var provider: String? = null
    var location: AnalyticsCinemaMeta? = null
    var showTime: String? = null
    var puntosCinefan: Int? = null
    var puntosYpf: Int? = null
    var entradas: Int? = null
    var promotionId: String? = null
    var itemVariant: String? = null

    // Fluent setters for chained calls; each returns this builder.
    fun setListMeta(value: AnalyticsListMeta?) = apply { listMeta = value }
    /**
     * Only some fields have setters. seatType, price, quantity, provider, functionType, the puntos
     * fields and promotionId are assigned as properties, as createTicketItem does.
     */
    fun setIndex(value: Int?) = apply { index = value }
    fun setFormatLabel(value: String?) = apply { formatLabel = value }
    fun setVersionLabel(value: String?) = apply { versionLabel = value }
    fun setFunctionDate(value: String?) = apply { functionDate = value }
    fun setLocation(value: AnalyticsCinemaMeta?) = apply { location = value }
    fun setShowTime(value: String?) = apply { showTime = value }
    fun setEntradas(value: Int?) = apply { entradas = value }
    fun setItemVariant(value: String?) = apply { itemVariant = value }

    /**
     * Copies the current values into a new item on each call, so the builder can be reused and
     * later assignments leave items already built unchanged.
     */
    fun build(): AnalyticsMovieItem {
        return AnalyticsMovieItem(
            film = film,
            listMeta = listMeta,
            index = index,
            formatLabel = formatLabel,
            versionLabel = versionLabel,
            functionDate = functionDate,
            seatType = seatType,
            functionType = functionType,
            price = price,
            quantity = quantity,
            provider = provider,
            location = location,
            showTime = showTime,
            puntosCinefan = puntosCinefan,
            puntosYpf = puntosYpf,
            entradas = entradas,
            promotionId = promotionId,
            itemVariant = itemVariant
        )
    }
}
