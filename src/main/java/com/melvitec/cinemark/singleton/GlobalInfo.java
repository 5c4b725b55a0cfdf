package com.melvitec.cinemark.singleton;

/**
 * App-wide values: the billboard TimeStamp, used as the v= parameter of image addresses. Reached
 * both as GlobalInfo.instance and GlobalInfo.getInstance().
 */
public class GlobalInfo {
    public static GlobalInfo instance = new GlobalInfo();

    private String timeStamp;

    public static GlobalInfo getInstance() {
        return instance;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
