// Stand-in for Google Mobile Ads (not served here; it serves no ad): AdLoader for native ads;
// loadAd finds no ad and tells the AdListener so ("no fill") on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public final class AdLoader {
    private final AdListener adListener;

    private AdLoader(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) adListener.onAdFailedToLoad(LoadAdError.noFill());
        });
    }

    public static final class Builder {
        private AdListener adListener;

        /**
         * The context and ad unit ID are dropped here, while the SDK keeps them to make each
         * request.
         */
        public Builder(Context context, String adUnitId) {
        }

        // The listener would get each loaded ad; none loads here.
        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener);
        }
    }
}
