/*
 * Turns the checkout selection and transaction into Firebase Analytics item bundles for tickets,
 * candy and a membership activation. Ticket and candy lists drop prices with no purchased quantity
 * before indexing. The membership item is built only when the transaction flags a loyalty
 * activation, and its price is derived from the order totals.
 */
package com.melvitec.cinemark.analytics

import android.os.Bundle
import com.melvitec.cinemark.model.Price
import com.melvitec.cinemark.model.Transaction
import com.melvitec.cinemark.model.TransactionContainer

/**
 * Helpers para transformar los datos del flujo de pago en payloads listos para Firebase Analytics.
 */
object AnalyticsOrderMapper {

    /**
     * Indexes follow the filtered list, so quantities [0, 2, 1] give the two kept prices indexes 0
     * and 1. The same index goes to createTicketItem and to customize, which runs inside the
     * builder block.
     */
    fun ticketBundles(
        transaction: TransactionContainer,
        selection: List<Price>,
        customize: (index: Int, price: Price, builder: AnalyticsMovieItemBuilder) -> Unit = { _, _, _ -> }
    ): List<Bundle> {
        return selection
            .filter { it.purchaseQty > 0 }
            .mapIndexed { index, price ->
                val item = transaction.createTicketItem(price, index) {
                    customize(index, price, this)
                }
                AnalyticsEventFactory.movieItemBundle(item)
            }
    }

    fun candyBundles(
        transaction: TransactionContainer?,
        selection: List<Price>,
        category: String = "candy",
        listMeta: AnalyticsListMeta = AnalyticsListMeta(id = "candy_list", name = "Candy")
    ): List<Bundle> {
        // The cinema meta is computed once and shared by every candy item.
        val cinema = transaction.toCinemaMeta()
        return selection
            .filter { it.purchaseQty > 0 }
            .mapIndexed { index, price ->
                val item = AnalyticsEventFactory.fromPrice(
                    price = price,
                    category = category,
                    location = cinema,
                    listMeta = listMeta,
                    index = index
                )
                AnalyticsEventFactory.productBundle(item)
            }
    }

    /**
     * Carries the bundle with the raw cent price, which is null when no positive membership amount
     * could be derived.
     */
    data class MembershipPayload(
        val bundle: Bundle,
        val priceCents: Int?
    )

    fun membershipPayload(container: TransactionContainer?): MembershipPayload? {
        val membershipTransaction: Transaction = container?.transaction ?: return null
        /**
         * A false or null activation flag means no membership payload at all.
         */
        if (membershipTransaction.bitLtyActivation != true) return null

        val priceCents = membershipPriceCents(container)
        val listMeta = AnalyticsListMeta(id = "membership", name = "Membership")
        /**
         * Falls back to a fixed SKU when the membership id is null, and the item is still built
         * when priceCents is null.
         */
        val item = AnalyticsProductItem(
            sku = membershipTransaction.strMembershipId ?: "club_fan_membership",
            name = membershipName(membershipTransaction.strMembershipId),
            category = "membership",
            listMeta = listMeta,
            price = priceCents.formatCurrencyFromCents(),
            quantity = 1,
            provider = "Cine Fan"
        )
        return MembershipPayload(
            bundle = AnalyticsEventFactory.productBundle(item),
            priceCents = priceCents
        )
    }

    private fun membershipPriceCents(container: TransactionContainer?): Int? {
        val transaction = container?.transaction ?: return null
        if (transaction.bitLtyActivation != true) return null
        // With no order total nothing can be derived, while missing component values count as
        // zero.
        val totalCents = transaction.intOrderValueinCents ?: return null
        val ticketCents = transaction.intTicketValueinCents ?: 0
        val concessionCents = transaction.intConcValueinCents ?: 0
        val bookingFeeCents = transaction.intBFeeValueinCents ?: 0
        val bookingFeeConcCents = transaction.intBFeeConcValueinCents ?: 0
        // The membership share is what the order total leaves after tickets, concessions and both
        // booking fees, e.g. 15000 - (9000 + 2000 + 500 + 0) = 3500.
        val derivedMembershipCents =
            totalCents - (ticketCents + concessionCents + bookingFeeCents + bookingFeeConcCents)
        // A zero or negative remainder yields null.
        return if (derivedMembershipCents > 0) derivedMembershipCents else null
    }

    private fun membershipName(id: String?): String {
        if (id.isNullOrBlank()) return "Club Fan"
        // BLACK is tested first, so an id containing both BLACK and PLUS maps to the Black name.
        return when {
            id.contains("BLACK", ignoreCase = true) -> "Club Fan Black"
            id.contains("PLUS", ignoreCase = true) || id.contains("+") -> "Club Fan Plus"
            else -> "Club Fan"
        }
    }
}
