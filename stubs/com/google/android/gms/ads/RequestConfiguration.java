// Stand-in for Google Mobile Ads (not served here; it serves no ad): RequestConfiguration, the
// settings for every ad request (here only the maximum content rating: "G", "PG", "T" or "MA").
package com.google.android.gms.ads;

public final class RequestConfiguration {
    private final String maxAdContentRating;

    private RequestConfiguration(String maxAdContentRating) {
        this.maxAdContentRating = maxAdContentRating;
    }

    public String getMaxAdContentRating() {
        return maxAdContentRating;
    }

    public Builder toBuilder() {
        return new Builder().setMaxAdContentRating(maxAdContentRating);
    }

    public static final class Builder {
        private String maxAdContentRating = "";

        /**
         * Unknown ratings are kept here, but the SDK ignores any rating that is not G, PG, T or
         * MA.
         */
        public Builder setMaxAdContentRating(String maxAdContentRating) {
            this.maxAdContentRating = maxAdContentRating == null ? "" : maxAdContentRating;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(maxAdContentRating);
        }
    }
}
