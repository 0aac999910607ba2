// Stand-in for Google Mobile Ads (not served here; it serves no ad): told when MobileAds.initialize
// is done.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
