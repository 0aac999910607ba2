/*
 * guardAction is the single entry point. After the BillingManager check it builds closures that
 * share three locals of that call: rewardedAd, rewarded and dialog. A fragment lifecycle callback
 * waits for the dialog's view and calls loadAd, whose callback stores the ad or reports failure to
 * the dialog. The video button shows the stored ad; its reward listener sets rewarded and calls
 * logReward, and its dismiss callback passes the result to the dialog. The continue button reads
 * rewarded, and callers reach the one shared manager through instance or getInstance.
 */
package com.briralix.managers

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.briralix.dialogs.ShowAdsOrSubscribeDialog
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.listener.MyCallback
import com.briralix.retrofit.models.RfPostDeviceObjectData
import com.briralix.retrofit.models.RfServerAnswer
import com.briralix.ui.MLAppCompatActivity
import com.briralix.utils.logToConsole
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * "Watch an ad or subscribe" gate in front of a feature. Users who see no ads
 * (BillingManager.shouldSeeAds is false) get the action at once. The others get
 * ShowAdsOrSubscribeDialog: a rewarded video is loaded once the dialog's view exists, and its
 * button is enabled when the ad is ready. When the video closes, or when no ad could be loaded or
 * shown, the dialog switches to its result screen; its continue button runs the action only when
 * the user earned the reward (after a failed ad it says to try again later).
 */
class RewardedVideoAdsManager private constructor() {

    fun guardAction(
        activity: MLAppCompatActivity,
        @DrawableRes iconRes: Int,
        @StringRes titleRes: Int,
        rewardType: RewardType,
        onActionAllowed: SimpleOnCompleteListener
    ) {
        // The method returns before any dialog or ad request, so these users never see the gate
        // and no reward is logged for them.
        if (!BillingManager.shouldSeeAds(activity)) {
            onActionAllowed.onComplete()
            return
        }

        // These are locals, not fields, so each call has its own ad and reward flag even though
        // the manager is a single shared instance.
        var rewardedAd: RewardedAd? = null
        var rewarded = false
        // It is lateinit because the listeners passed to the constructor refer to the dialog they
        // are built into, and they run only after this assignment.
        lateinit var dialog: ShowAdsOrSubscribeDialog

        dialog = ShowAdsOrSubscribeDialog(iconRes, titleRes,
            object : SimpleOnCompleteListener {
                override fun onComplete() {
                    // A press before onAdLoaded has stored an ad does nothing.
                    val ad = rewardedAd ?: return
                    ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            // isAdded is false once the dialog is gone, and setRewardDone touches
                            // its views, so in that case the result is dropped.
                            if (dialog.isAdded) dialog.setRewardDone(rewarded)
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            logToConsole(activity, "Rewarded ad failed to show: ${adError.message}")
                            if (dialog.isAdded) dialog.setRewardDone(false)
                        }
                    }
                    // rewarded is set only here, so a video closed before the reward keeps it
                    // false and the continue button then does nothing.
                    ad.show(activity, OnUserEarnedRewardListener {
                        rewarded = true
                        logReward(activity, rewardType)
                    })
                }
            },
            SimpleOnCompleteListener { if (rewarded) onActionAllowed.onComplete() })

        // The dialog's views exist only after its onCreateView, and its setters touch them, so the
        // ad is requested from there on.
        val fragmentManager = activity.supportFragmentManager
        // The argument false limits the callback to fragments added directly to this manager,
        // which is where dialog.show puts the dialog.
        fragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                // The callback sees every fragment of this manager, so it checks identity with
                // this dialog.
                if (f !== dialog) return
                // This unregisters on the first match, so at most one ad is requested per call
                // even if the dialog's view is created again.
                fm.unregisterFragmentLifecycleCallbacks(this)
                loadAd(activity, object : RewardedAdLoadCallback() {
                    override fun onAdLoaded(ad: RewardedAd) {
                        rewardedAd = ad
                        if (dialog.isAdded) dialog.setVideoBtnEnabled(true)
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        logToConsole(activity, "Rewarded ad failed to load: ${adError.message}")
                        if (dialog.isAdded) dialog.setRewardDone(false)
                    }
                })
            }
        }, false)

        // The dialog is shown only after the callback is registered, so its view creation cannot
        // pass unseen.
        dialog.show(fragmentManager, "dialog")
    }

    /**
     * MobileAds' request configuration is process-wide, so this rating also applies to every later
     * ad request in the app until it is set again.
     */
    private fun loadAd(activity: MLAppCompatActivity, callback: RewardedAdLoadCallback) {
        // Ads are limited to the content rating that suits the user's age.
        MobileAds.setRequestConfiguration(
            MobileAds.getRequestConfiguration().toBuilder()
                .setMaxAdContentRating(BillingManager.getAdsMaxContentRating(activity))
                .build()
        )
        RewardedAd.load(activity, REWARDED_ADS_ID, AdRequest.Builder().build(), callback)
    }

    private fun logReward(activity: MLAppCompatActivity, rewardType: RewardType) {
        // The reward is reported to the server; onSuccess is empty, so the answer never changes
        // the dialog.
        RetrofitConnectors.getMUsersConnector(activity)
            .logRewards(RfPostDeviceObjectData(activity, rewardType))
            .enqueue(object : MyCallback<RfServerAnswer<String>>(activity.applicationContext) {
                override fun onSuccess(response: RfServerAnswer<String>) {}
            })
    }

    private object HOLDER {
        val INSTANCE = RewardedVideoAdsManager()
    }

    companion object {
        /**
         * Placeholder id of the rewarded video ad unit.
         */
        const val REWARDED_ADS_ID = "ca-app-pub-0000000000000000/0000000004"

        /**
         * On the JVM this property's getter would be named getInstance and clash with the function
         * below, so it is renamed; Java callers use getInstance().
         */
        @get:JvmName("getInstanceLazy")
        val instance: RewardedVideoAdsManager by lazy { HOLDER.INSTANCE }

        fun getInstance(): RewardedVideoAdsManager = instance
    }
}
