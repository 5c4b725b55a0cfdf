/*
 * Holds a string code, a recognition id, a maximum quantity, a promo id and a list of JSON
 * objects, each read and written through a plain getter and setter with no validation or derived
 * state.
 */
package com.melvitec.cinemark.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OptionsEnviar {
    private String strMCode;
    private int recognitionId;
    private int maxQty;
    private int intPromoId;
    /**
     * Starts as an empty list, so getDataRecogida returns a non-null list unless setDataRecogida
     * is given null. The setter stores the caller's list itself rather than a copy.
     */
    private List<JSONObject> dataRecogida = new ArrayList<>();

    public List<JSONObject> getDataRecogida() {
        return this.dataRecogida;
    }

    public void setDataRecogida(List<JSONObject> dataRecogida) {
        this.dataRecogida = dataRecogida;
    }

    public String getStrMCode() {
        return this.strMCode;
    }

    public void setStrMCode(String strMCode) {
        this.strMCode = strMCode;
    }

    public int getRecognitionId() {
        return this.recognitionId;
    }

    public void setRecognitionId(int recognitionId) {
        this.recognitionId = recognitionId;
    }

    public int getMaxQty() {
        return this.maxQty;
    }

    public void setMaxQty(int maxQty) {
        this.maxQty = maxQty;
    }

    public int getIntPromoId() {
        return this.intPromoId;
    }

    public void setIntPromoId(int intPromoId) {
        this.intPromoId = intPromoId;
    }
}
