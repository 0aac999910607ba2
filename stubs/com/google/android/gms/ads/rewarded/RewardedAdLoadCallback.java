// Stand-in for Google Mobile Ads (not served here; it serves no ad): told whether RewardedAd.load
// found an ad (here never: onAdFailedToLoad with "no fill").
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
