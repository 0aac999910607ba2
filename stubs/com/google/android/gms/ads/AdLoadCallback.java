// Stand-in for Google Mobile Ads (not served here; it serves no ad): AdLoadCallback, told whether a
// full-screen ad loaded (here it never does).
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
