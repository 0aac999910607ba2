// Stand-in for Google Mobile Ads (not served here; it serves no ad): the (empty) result of
// MobileAds.initialize.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
