package com.melvitec.cinemark.model;

import com.google.gson.annotations.SerializedName;

/**
 * A line of the member's loyalty summary. type is CFTotalPoints, CFTotalAdmits, CFTotalCombos,
 * CFAdmits or Legal; textValue is the text shown, e.g. "1500 puntos".
 */
public class MemberMessage {
    @SerializedName("Type")
    private String type;
    @SerializedName("TextValue")
    private String textValue;

    public String getType() { return type; }
    public String getTextValue() { return textValue; }
}
