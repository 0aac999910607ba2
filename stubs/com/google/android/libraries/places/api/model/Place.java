// Stand-in for the Google Places SDK's Place (not served here): a place found by Geocoder, with
// the place types the app checks.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class Place {
    private final String name;
    private final LatLng latLng;

    public Place(String name, LatLng latLng) {
        this.name = name;
        this.latLng = latLng;
    }

    public String getName() {
        return name;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public LatLngBounds getViewport() {
        // Always null in this stub, even when VIEWPORT was among the requested fields, which the
        // SDK then fills.
        return null;
    }

    public enum Field { ID, NAME, LAT_LNG, VIEWPORT }

    public enum Type { BAR, CAFE, CHURCH, COUNTRY, FOOD, GYM, HOSPITAL, PARK, PHARMACY, STORE, UNIVERSITY, ZOO }
}
