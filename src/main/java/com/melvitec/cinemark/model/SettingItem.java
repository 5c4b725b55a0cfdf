package com.melvitec.cinemark.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One named entry of the app settings. Its value is text that may hold JSON: a JSON object, or
 * the FormData of a dynamic form.
 */
public class SettingItem {
    @SerializedName("Name")
    private String name;
    @SerializedName("Value")
    private String value;

    public String getName() { return name; }
    public String getValue() { return value; }

    /** The value as a JSON object, or null when it is not one. */
    public JSONObject getJSONValue() {
        try {
            return new JSONObject(value);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /** The value read as a dynamic form, or null when it is not one. */
    public FormData getAsFormData() {
        try {
            return new Gson().fromJson(value, FormData.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
