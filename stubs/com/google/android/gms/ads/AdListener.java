// Stand-in for Google Mobile Ads (not served here; it serves no ad): AdListener, told whether an ad
// loaded (here it never does).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
