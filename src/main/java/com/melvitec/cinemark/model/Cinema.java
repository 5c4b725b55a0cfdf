package com.melvitec.cinemark.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

/**
 * A cinema of the billboard. distance is in metres from the device and -1 while unknown; it is
 * filled by the application from the current location.
 */
public class Cinema {
    @SerializedName("Id")
    private String id;
    @SerializedName("Name")
    private String name;
    /** The city of the cinema. */
    @SerializedName("Description")
    private String description;
    @SerializedName("Address")
    private String address;
    @SerializedName("Latitude")
    private double latitude;
    @SerializedName("Longitude")
    private double longitude;
    private transient double distance = -1;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public String getAddress() { return address; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public double getDistance() { return distance; }
    public void setDistance(double distance) { this.distance = distance; }

    /** Cinemas are equal when their ids are. */
    @Override public boolean equals(Object o) { return o instanceof Cinema && Objects.equals(id, ((Cinema) o).id); }
    @Override public int hashCode() { return Objects.hashCode(id); }
}
