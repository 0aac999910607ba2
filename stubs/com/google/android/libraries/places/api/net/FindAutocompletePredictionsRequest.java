// Stand-in for the Google Places SDK's FindAutocompletePredictionsRequest (not served here): the
// typed text and an optional origin for distances.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.maps.model.LatLng;

/**
 * Only query and origin exist here; the Places SDK's request also accepts a session token,
 * location bias, countries and type filters.
 */
public final class FindAutocompletePredictionsRequest {
    private final String query;
    private final LatLng origin;

    private FindAutocompletePredictionsRequest(String query, LatLng origin) {
        this.query = query;
        this.origin = origin;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getQuery() {
        return query;
    }

    public LatLng getOrigin() {
        return origin;
    }

    public static final class Builder {
        private String query;
        private LatLng origin;

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder setOrigin(LatLng origin) {
            this.origin = origin;
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(query, origin);
        }
    }
}
