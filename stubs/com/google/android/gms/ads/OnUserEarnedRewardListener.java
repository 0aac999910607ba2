// Stand-in for Google Mobile Ads (not served here; it serves no ad): told when the user earns the
// reward of a rewarded ad (never here, as none loads).
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}
