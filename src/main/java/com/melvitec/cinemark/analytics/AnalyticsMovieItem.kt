/*
 * Immutable record of one movie or ticket item for analytics, produced by
 * AnalyticsMovieItemBuilder.build.
 */
package com.melvitec.cinemark.analytics

import com.melvitec.cinemark.model.Film

/**
 * Only film has no default, so every other field is null unless set; copy can derive variants.
 */
data class AnalyticsMovieItem(
    val film: Film?,
    val listMeta: AnalyticsListMeta? = null,
    val index: Int? = null,
    val formatLabel: String? = null,
    val versionLabel: String? = null,
    val functionDate: String? = null,
    val seatType: String? = null,
    val functionType: String? = null,
    val price: String? = null,
    val quantity: Int? = null,
    val provider: String? = null,
    val location: AnalyticsCinemaMeta? = null,
    val showTime: String? = null,
    val puntosCinefan: Int? = null,
    val puntosYpf: Int? = null,
    val entradas: Int? = null,
    val promotionId: String? = null,
    val itemVariant: String? = null,
)
