/*
 * Defines the Plus and Black memberships; both keep the default null price and the Club Fan list
 * metadata.
 */
package com.melvitec.cinemark.analytics

object MembershipProducts {
    val plus = MembershipProduct(
        sku = "club_fan_plus",
        name = "Club Fan Plus"
    )

    val black = MembershipProduct(
        sku = "club_fan_black",
        name = "Club Fan Black"
    )
}
