package com.melvitec.cinemark.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Loyalty part of a Member: points, card and the balances and messages of the membership.
 */
public class LoyaltyMemberData {
    @SerializedName("Points")
    private int points;
    @SerializedName("MaxPoints")
    private int maxPoints;
    /** Above 0 for an active loyalty member. */
    @SerializedName("LoyaltyStatus")
    private int loyaltyStatus;
    @SerializedName("CardNumber")
    private String cardNumber;
    /** Text in the format yyyy-MM-dd. */
    @SerializedName("ExpireDate")
    private String expireDate;
    @SerializedName("BalancesTypes")
    private List<BalancesTypes> balancesTypes;
    @SerializedName("MemberMessage")
    private List<MemberMessage> memberMessage;

    public int getPoints() { return points; }
    public int getMaxPoints() { return maxPoints; }
    public int getLoyaltyStatus() { return loyaltyStatus; }
    public String getCardNumber() { return cardNumber; }
    public String getExpireDate() { return expireDate; }
    public List<BalancesTypes> getBalancesTypes() { return balancesTypes; }
    public List<MemberMessage> getMemberMessage() { return memberMessage; }
}
