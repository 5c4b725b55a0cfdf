package com.melvitec.cinemark.model;

import com.melvitec.cinemark.utils.CinemaUtils;
import com.melvitec.cinemark.utils.Constants;

import java.util.Date;

/**
 * A web contest. It is valid until validUntil (yyyy-MM-dd'T'HH:mm:ss); its image lives under the
 * contests image folder, named by id.
 */
public class WebContest {
    private int id;
    private String title;
    private String description;
    private String validUntil;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public void setValidUntil(String validUntil) { this.validUntil = validUntil; }

    public String getImageUrl() {
        return Constants.URL_CONTESTS_IMAGE + id + ".png";
    }

    /** False once validUntil has passed; a missing date counts as still valid. */
    public boolean isValid() {
        if (validUntil == null || validUntil.isEmpty()) return true;
        return CinemaUtils.parseDate(CinemaUtils.DATE_FORMAT_LONG, validUntil).after(new Date());
    }
}
