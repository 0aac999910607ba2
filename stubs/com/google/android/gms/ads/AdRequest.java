// Stand-in for Google Mobile Ads (not served here; it serves no ad): AdRequest, a request for an ad
// (it carries nothing) and the error code of a request that finds no ad.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
