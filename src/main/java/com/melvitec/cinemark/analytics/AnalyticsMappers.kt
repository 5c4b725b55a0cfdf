/*
 * Extension functions that turn a possibly null TransactionContainer and a Price into an
 * AnalyticsMovieItem. resolveCinema looks the cinema up by cinemaId, and toCinemaMeta wraps the
 * result. toMovieItem seeds an AnalyticsMovieItemBuilder with the transaction's film, runs a
 * configuration block and builds. createTicketItem fills ticket fields from the transaction and
 * price, then passes the builder to the caller's block.
 */
package com.melvitec.cinemark.analytics

import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.model.Cinema
import com.melvitec.cinemark.model.Price
import com.melvitec.cinemark.model.TransactionContainer

fun TransactionContainer?.resolveCinema(): Cinema? {
    // A null transaction or a null cinemaId returns null before any lookup is made.
    val id = this?.cinemaId ?: return null
    return CoreApplication.appContext.getCinema(id)
}

fun TransactionContainer?.toCinemaMeta(): AnalyticsCinemaMeta? =
    AnalyticsCinemaMeta.from(resolveCinema())

fun TransactionContainer?.toMovieItem(
    builder: AnalyticsMovieItemBuilder.() -> Unit = {},
): AnalyticsMovieItem =
    AnalyticsMovieItemBuilder(this?.film).apply(builder).build()

/**
 * Each factor below 1 counts as 1. For example, purchaseQty 2 and buttonQty 3 give 6, while 0 and
 * 0 give 1.
 */
fun Price.selectedQuantity(): Int =
    (purchaseQty.takeIf { it > 0 } ?: 1) *
        (purchaseBuyOption.buttonQty.takeIf { it > 0 } ?: 1)

fun TransactionContainer?.createTicketItem(
    price: Price,
    index: Int? = null,
    customize: AnalyticsMovieItemBuilder.() -> Unit = {},
): AnalyticsMovieItem {
    // Captured because inside the builder block `this` refers to the builder, not the transaction.
    val transaction = this
    val meta = transaction.toCinemaMeta()
    val film = transaction?.film
    return transaction.toMovieItem {
        this.index = index
        formatLabel = transaction?.format
        versionLabel = transaction?.version
        functionDate = extractDate(transaction?.dtm)
        seatType = price.purchaseBuyOption.strDescription ?: price.description
        this.price = formatCurrencyFromCents(price.purchasePrice)
        quantity = price.selectedQuantity()
        provider = price.description
        location = meta
        showTime = extractTime(transaction?.dtm, transaction?.time)
        puntosCinefan = price.purchasePoints
        puntosYpf = 0
        entradas = price.selectedQuantity()
        // A promo id of 0 means no promotion
        promotionId = price.purchaseBuyOption.intPromoId.takeIf { it != 0 }?.toString()
        functionType = if (film != null && film.isForwardSale) "preventa" else null
        // Runs last so the caller's block can override any value set above.
        apply(customize)
    }
}
