package com.melvitec.cinemark.model;

import java.util.ArrayList;

/**
 * A heading of the contests screen and the contests listed under it.
 */
public class WebContestCategory {
    private String category;
    private ArrayList<WebContest> listWebContest;

    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public ArrayList<WebContest> getListWebContest() { return listWebContest; }
    public void setListWebContest(ArrayList<WebContest> listWebContest) { this.listWebContest = listWebContest; }
}
