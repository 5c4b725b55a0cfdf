package com.melvitec.cinemark.model;

import androidx.annotation.Nullable;
import com.google.gson.annotations.SerializedName;

/**
 * The logged-in member, read by Gson from the Data object of GetMember. Kotlin callers use both
 * the getter and the property form, so it is a Java bean.
 */
public class Member {
    @SerializedName("MemberId")
    private String memberId;
    @SerializedName("FirstName")
    private String firstName;
    @SerializedName("LastName")
    private String lastName;
    @SerializedName("Email")
    private String email;
    @SerializedName("MobilePhone")
    private String mobilePhone;
    @SerializedName("PostalAddress")
    private String postalAddress;
    @SerializedName("PostalAddress2")
    private String postalAddress2;
    @SerializedName("PostalAddress3")
    private String postalAddress3;
    @SerializedName("PostalCode")
    private String postalCode;
    @SerializedName("NationalId")
    private String nationalId;
    /** Text in the format yyyy-MM-dd'T'HH:mm:ss. */
    @SerializedName("DateOfBirth")
    private String dateOfBirth;
    /** 1 none, 2 CINE FAN, 3 CINE FAN +, 4 CINE FAN BLACK. */
    @SerializedName("LoyaltyLevel")
    private int loyaltyLevel;
    /** "BÁSICO", "CINE FAN", "CINE FAN +", "CINE FAN BLACK" or "STAFF". */
    @SerializedName("TypeSocio")
    private String typeSocio;
    @SerializedName("SessionToken")
    private String sessionToken;
    @SerializedName("LoyaltyData")
    private LoyaltyMemberData loyaltyData;

    public String getMemberId() { return memberId; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getEmail() { return email; }
    public String getMobilePhone() { return mobilePhone; }
    public String getPostalAddress() { return postalAddress; }
    public String getPostalAddress2() { return postalAddress2; }
    public String getPostalAddress3() { return postalAddress3; }
    public String getPostalCode() { return postalCode; }
    public String getNationalId() { return nationalId; }
    @Nullable public String getDateOfBirth() { return dateOfBirth; }
    public int getLoyaltyLevel() { return loyaltyLevel; }
    public String getTypeSocio() { return typeSocio; }
    public String getSessionToken() { return sessionToken; }
    public LoyaltyMemberData getLoyaltyData() { return loyaltyData; }
}
