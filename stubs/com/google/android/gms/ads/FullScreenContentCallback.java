// Stand-in for Google Mobile Ads (not served here; it serves no ad): FullScreenContentCallback,
// told when a full-screen ad closes or fails to show (never here, as none loads).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
