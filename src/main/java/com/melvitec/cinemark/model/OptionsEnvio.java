/*
 * Carries a code, a recognition id held as a String, a quantity and a list of Options through
 * getters and setters, with no checks.
 */
package com.melvitec.cinemark.model;

import java.util.List;

public class OptionsEnvio {

    private String MCode;
    private String RecogID;
    private int Qty;
    /**
     * Unlike the list in OptionsEnviar, this one starts null and stays null until setOptions is
     * called.
     */
    private List<Options> Options;

    public String getMCode() {
        return MCode;
    }

    public void setMCode(String MCode) {
        this.MCode = MCode;
    }

    public String getRecogID() {
        return RecogID;
    }

    public void setRecogID(String recogID) {
        RecogID = recogID;
    }

    public int getQty() {
        return Qty;
    }

    public void setQty(int qty) {
        Qty = qty;
    }

    public List<Options> getOptions() {
        return Options;
    }

    public void setOptions(List<Options> options) {
        Options = options;
    }
}
