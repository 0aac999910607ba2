// Stand-in for the Google Places SDK's AutocompletePrediction (not served here): one Geocoder
// match for the typed text.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

import java.util.List;

public final class AutocompletePrediction {
    private final String placeId;
    private final String primaryText;
    private final String secondaryText;
    private final Integer distanceMeters;
    private final List<Place.Type> placeTypes;

    public AutocompletePrediction(String placeId, String primaryText, String secondaryText, Integer distanceMeters, List<Place.Type> placeTypes) {
        this.placeId = placeId;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.distanceMeters = distanceMeters;
        this.placeTypes = placeTypes;
    }

    public String getPlaceId() {
        return placeId;
    }

    // The style, which the real SDK applies to the matched part, is ignored.
    public SpannableString getPrimaryText(CharacterStyle matchStyle) {
        return new SpannableString(primaryText);
    }

    public SpannableString getSecondaryText(CharacterStyle matchStyle) {
        return new SpannableString(secondaryText);
    }

    // Straight-line metres from the request's origin; null when the request had none.
    public Integer getDistanceMeters() {
        return distanceMeters;
    }

    public List<Place.Type> getPlaceTypes() {
        return placeTypes;
    }
}
