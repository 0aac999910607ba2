/*
 * A mutable latitude/longitude pair that can be built from a Maps LatLng and that writes itself
 * out as JSON through toString.
 */
package com.briralix.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

/**
 * A plain latitude/longitude pair. The field names match Maps' LatLng, so the JSON of one parses
 * as the other.
 */
public class MLatLng {
    public double latitude;
    public double longitude;

    public MLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * This copies both coordinates, so later changes to this object's public fields leave the
     * LatLng as it was.
     */
    public static MLatLng fromLatLng(LatLng latLng) {
        return new MLatLng(latLng.latitude, latLng.longitude);
    }

    /**
     * JSON, e.g. {"latitude":1.0,"longitude":2.0}, so that Zone.setPolygon's List.toString output
     * is a JSON array that Zone.getPolygon can parse back.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
