/*
 * Shows the user's subscription plan and lets them subscribe to the premium subscription or manage
 * it through Google Play Billing. Each onResume shows the loading views and connects the billing
 * client. It then queries the premium subscription's details to fill in the price, and after that
 * queries the subscriptions the user owns. Owned purchases that are purchased but not yet
 * acknowledged are posted to the server by processPurchases. Otherwise the server's active plan is
 * fetched and drawn by updateCurrentSubscriptionDetails. The processingPurchase flag blocks both a
 * second post and the plan fetch until the server answers the post, and that answer starts the
 * query chain again.
 */
package com.briralix.ui.user

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.briralix.R
import com.briralix.constants.BillingConstants
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.managers.UserLogManager
import com.briralix.managers.setFlagsToUpdateAllData
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.listener.MyCallback
import com.briralix.retrofit.models.RfPostDeviceData
import com.briralix.retrofit.models.RfPostDeviceObjectData
import com.briralix.retrofit.models.RfServerAnswer
import com.briralix.retrofit.models.user.RfSubscriptionInformation
import com.briralix.ui.MLAppCompatActivity
import com.briralix.utils.getDate
import com.briralix.utils.logToConsole
import com.briralix.utils.priceAmountMicrosToLocalizedPrice
import com.briralix.utils.showMsgDialog
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson

class SubscriptionActivity : MLAppCompatActivity(), View.OnClickListener {
    /**
     * Built in onCreate with pending purchases enabled and purchaseUpdateListener attached;
     * onDestroy only ends the connection if the client reports ready.
     */
    private lateinit var billingClient: BillingClient
    /**
     * Maps each sku id to its SkuDetails and is rebuilt from every non-null query result;
     * subscribe() reads the premium entry from it.
     */
    private val skuDetailsMap = mutableMapOf<String, SkuDetails>()

    /**
     * Set when processPurchases posts purchases to the server and cleared in that call's success
     * callback; while it is set, getActiveSubscriptionDetails and processPurchases do nothing.
     */
    private var processingPurchase: Boolean = false
    /**
     * Holds the latest subscription information the server returned, assigned in
     * updateCurrentSubscriptionDetails.
     */
    private var currentBillingPlan: RfSubscriptionInformation? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_user_subscription)

        billingClient = BillingClient.newBuilder(this)
            .setListener(purchaseUpdateListener)
            .enablePendingPurchases()
            .build()

        findViewById<ImageButton>(R.id.imageButton_back).setOnClickListener(this)
        findViewById<MaterialButton>(R.id.button_subscribe).setOnClickListener(this)
        findViewById<MaterialButton>(R.id.button_unsubscribe).setOnClickListener(this)

        UserLogManager.log(this, "Showed", SubscriptionActivity::class.simpleName)
    }

    override fun onResume() {
        super.onResume()

        // The overlay is hidden again only when sku details arrive, and the progress bar only when
        // the server plan is drawn, so both stay up until their step finishes; returning to this
        // screen reruns the whole chain.
        findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progress_current_plan).visibility = View.VISIBLE

        // 1. Connect to google play - query for subscriptions billing product
        connectToPlayStoreBilling()
    }

    override fun onDestroy() {
        super.onDestroy()

        if (billingClient.isReady) {
            billingClient.endConnection()
        }
    }

    /**
     * An OK setup result moves on to the sku query, while any other response code shows an error
     * dialog and closes the screen once the dialog completes. A disconnect is only logged here,
     * and the next onResume calls startConnection again.
     */
    private fun connectToPlayStoreBilling() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    logToConsole(
                        this@SubscriptionActivity,
                        "The BillingClient is ready. You can query purchases here."
                    )

                    // 2. Request billing items information from play store
                    requestSkuDetailsFromPlayStore()
                } else {
                    showMsgDialog(
                        this@SubscriptionActivity,
                        R.string.error,
                        R.string.some_error_try_again,
                        object : SimpleOnCompleteListener {
                            override fun onComplete() {
                                finish()
                            }
                        })
                }
            }

            override fun onBillingServiceDisconnected() {
                // Try to restart the connection on the next request to
                // Google Play by calling the startConnection() method.
                logToConsole(
                    this@SubscriptionActivity,
                    "Try to restart the connection on the next request to Google Play by calling the startConnection() method."
                )
            }
        })
    }

    /**
     * Queries the SUBS type for the single premium sku. The callback may not run on the main
     * thread, so the view update is posted with runOnUiThread.
     */
    internal fun requestSkuDetailsFromPlayStore() {
        // Query the subscription details async
        val params = SkuDetailsParams.newBuilder()
            .setType(BillingClient.SkuType.SUBS)
            .setSkusList(listOf(BillingConstants.PREMIUM_SKU))
            .build()

        logToConsole(this, "querySkuDetailsAsync")
        billingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
            // Process the result.
            runOnUiThread {
                updateSubscriptionViews(skuDetailsList)
            }

            logToConsole(
                this@SubscriptionActivity,
                "onSkuDetailsResponse: ${Gson().toJson(billingResult)} ${
                    Gson().toJson(skuDetailsList)
                }"
            )
        }
    }

    /**
     * A null list leaves the map and the overlay as they are, but the owned-purchases query below
     * runs in either case. The price text is the store's formatted price followed by the monthly
     * string, for example "4,99 €" plus that string.
     */
    internal fun updateSubscriptionViews(skuDetails: MutableList<SkuDetails>?) {
        if (skuDetails != null) {
            skuDetailsMap.clear()

            for (skuDetail in skuDetails) {
                val sku = skuDetail.sku
                skuDetailsMap[sku] = skuDetail
            }
            logToConsole(this, "got skus: ${skuDetailsMap.size}")

            skuDetailsMap[BillingConstants.PREMIUM_SKU]?.let {
                val priceTxt = it.price
                findViewById<TextView>(R.id.subscription_price).text =
                    "$priceTxt ${getString(R.string.monthly)}"
            }

            findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.GONE
        }
        // attention: purchase section is based on [QueryPurchases]
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS) { billingResult, purchaseList ->
            logToConsole(
                this@SubscriptionActivity,
                "onQueryPurchasesResponse: ${Gson().toJson(billingResult)} ${
                    Gson().toJson(purchaseList)
                }"
            )

            runOnUiThread {
                // With no owned subscription, the server's answer alone decides which buttons and
                // plan text are shown.
                if (purchaseList.isEmpty()) {
                    getActiveSubscriptionDetails()
                } else {
                    // Any owned subscription shows the unsubscribe button and hides the price
                    // section before the server answer arrives.
                    findViewById<MaterialButton>(R.id.button_unsubscribe).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.price_section).visibility = View.GONE

                    // The canceled notice is shown if at least one owned purchase is no longer
                    // auto-renewing, for example when the user canceled but the paid period has
                    // not ended.
                    if (purchaseList.filter { !it.isAutoRenewing }.isNotEmpty()) {
                        findViewById<TextView>(R.id.current_plan_canceled).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.current_plan_canceled).visibility = View.GONE
                    }

                    // check if there are ones that were not acknowledged
                    val notAcknowledgedPurchases =
                        purchaseList.filter { !it.isAcknowledged && it.purchaseState == Purchase.PurchaseState.PURCHASED }
                    // Only PURCHASED purchases count, so a list holding only pending purchases
                    // goes to the server plan fetch instead of being posted.
                    if (notAcknowledgedPurchases.isNotEmpty()) {
                        processPurchases(notAcknowledgedPurchases)
                    } else {
                        getActiveSubscriptionDetails()
                    }
                }
            }
        }
    }

    /**
     * Asks the server for the device's active plan and hands the answer to
     * updateCurrentSubscriptionDetails. The call is skipped while a purchase post is in flight,
     * because that post's answer draws the plan itself.
     */
    internal fun getActiveSubscriptionDetails() {
        if (!processingPurchase) {
            // fetch the active subscription from the server
            RetrofitConnectors.getMBillingsConnector(this)
                .getActiveSubscriptionDetails(RfPostDeviceData(this))
                .enqueue(object :
                    MyCallback<RfServerAnswer<RfSubscriptionInformation>>(this) {
                    override fun onSuccess(t: RfServerAnswer<RfSubscriptionInformation>) {
                        updateCurrentSubscriptionDetails(t.data)
                    }
                })
        }
    }

    /**
     * Saves the plan name to shared preferences with commit, which writes synchronously, then
     * draws the end date, the plan text and the buttons from the server data.
     */
    private fun updateCurrentSubscriptionDetails(data: RfSubscriptionInformation) {
        currentBillingPlan = data

        findViewById<TextView>(R.id.current_plan).visibility = View.VISIBLE
        var currentPlan = data.billingPlan

        getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .edit().apply {
                // user premium information
                putString(
                    "CURRENT_USER_BILLING_PLAN",
                    data.billingPlan
                )
            }.commit()

        // end date of subscription
        if (data.billingPlanEndTime > 0) {
            // Only a positive end time is shown, formatted through getDate into the end_on_oneline
            // string; zero or negative hides the line.
            findViewById<TextView>(R.id.current_subscription_end).visibility = View.VISIBLE
            findViewById<TextView>(R.id.current_subscription_end).text =
                String.format(
                    getString(R.string.end_on_oneline),
                    data.billingPlanEndTime.getDate()
                )
        } else {
            findViewById<TextView>(R.id.current_subscription_end).visibility = View.GONE
        }

        // subscription
        data.subscriptionPurchase?.let {
            // An auto-renewing store purchase appends its cost, so "PREMIUM" becomes "PREMIUM
            // (<localized micros price> <currency code> <monthly>)".
            if (it.isAutoRenewing) {
                // costs
                currentPlan += " (${priceAmountMicrosToLocalizedPrice(this, it.priceAmountMicros)} ${it.priceCurrencyCode} ${getString(R.string.monthly)})"
            }
        }

        // The check against FREE_PLAN runs after the cost suffix is added, so only a plan text
        // with no suffix counts as free.
        findViewById<TextView>(R.id.current_plan).text =
            if (currentPlan == BillingConstants.FREE_PLAN) {
                getString(R.string.free)
            } else {
                currentPlan
            }

        // The current-plan progress bar is hidden only here, after a server answer has been drawn.
        findViewById<ProgressBar>(R.id.progress_current_plan).visibility = View.GONE

        // A free plan shows the price and the subscribe button and hides unsubscribe. Any other
        // plan swaps the two buttons but leaves the price section as the purchase query left it.
        if (currentPlan == BillingConstants.FREE_PLAN) {
            findViewById<TextView>(R.id.current_plan).text = getString(R.string.free)
            findViewById<MaterialButton>(R.id.button_unsubscribe).visibility = View.GONE
            findViewById<LinearLayout>(R.id.price_section).visibility = View.VISIBLE
            findViewById<MaterialButton>(R.id.button_subscribe).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.current_plan).text = currentPlan
            findViewById<MaterialButton>(R.id.button_unsubscribe).visibility = View.VISIBLE
            findViewById<MaterialButton>(R.id.button_subscribe).visibility = View.GONE
        }
    }

    // subscribe, show GooglePay
    private fun subscribe() {
        // Needs the premium SkuDetails to be in the map already; if the sku query has not returned
        // it, the !! throws.
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetailsMap[BillingConstants.PREMIUM_SKU]!!)
            .build()

        // purchase updates are reported to [purchaseUpdateListener]
        val responseCode = billingClient.launchBillingFlow(this, billingFlowParams).responseCode
    }

    // unsubscribe, open play store and have user to do it there
    private fun unsubscribe() {
        // Create the Uri from an app's package name
        val uri =
            "https://play.google.com/store/account/subscriptions?sku=${BillingConstants.PREMIUM_SKU}&package=${packageName}"
        // Opens the Play Store subscriptions page for this sku and package with ACTION_VIEW, where
        // the user cancels; the screen refreshes on the next onResume.
        val intent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(uri) }
        // Try to start the activity
        startActivity(intent)
    }

    /**
     * Only logs billing flow results, so a new purchase reaches the screen through the
     * queryPurchasesAsync pass in updateSubscriptionViews.
     */
    private val purchaseUpdateListener = PurchasesUpdatedListener { billingResult, purchases ->
        logToConsole(
            this@SubscriptionActivity,
            "PurchasesUpdatedListener billingResult: ${
                Gson().toJson(billingResult)
            }, purchases: ${Gson().toJson(purchases)}"
        )
    }

    // process a list of Purchases
    internal fun processPurchases(notAcknowledgedPurchases: List<Purchase>) {
        // The overlay is shown even when the guard below skips the work; it is then cleared by a
        // later sku query result.
        findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.VISIBLE

        // Only one post to the server runs at a time; further calls that arrive while
        // processingPurchase is set return without sending.
        if (notAcknowledgedPurchases.isNotEmpty() &&
            !processingPurchase
        ) {
            processingPurchase = true

            val purchases = mutableListOf<PurchaseInfo>()

            for (p in notAcknowledgedPurchases) {
                // Each purchase is copied into a PurchaseInfo carrying only its first sku, and all
                // of them are sent together in one request.
                purchases += PurchaseInfo(
                    p.orderId,
                    p.packageName,
                    p.skus[0],
                    p.purchaseTime,
                    p.purchaseState,
                    p.purchaseToken,
                    p.isAutoRenewing,
                    p.isAcknowledged
                )
            }

            // Only the first purchase's state gates the request; callers in this screen pass only
            // PURCHASED purchases.
            val thePurchase = notAcknowledgedPurchases[0]
            logToConsole(this, "I will process purchase: ${Gson().toJson(thePurchase)}")

            if (thePurchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                // process purchase on server
                RetrofitConnectors.getMBillingsConnector(this)
                    .processPurchase(RfPostDeviceObjectData(this, purchases))
                    .enqueue(object :
                        MyCallback<RfServerAnswer<RfSubscriptionInformation>>(this) {
                        override fun onSuccess(t: RfServerAnswer<RfSubscriptionInformation>) {
                            logToConsole(
                                this@SubscriptionActivity,
                                "answer from processPurchase endpoint: ${Gson().toJson(t)}"
                            )

                            // Keeps the overlay up while the chain restarts; the new sku query
                            // result hides it.
                            findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility =
                                View.VISIBLE

                            updateCurrentSubscriptionDetails(t.data)

                            // The flag must be cleared before the sku query restarts, or the
                            // server plan fetch in the next pass would be skipped. If the
                            // purchases are still unacknowledged in that pass, they are posted
                            // again.
                            processingPurchase = false

                            // refresh the subscription info again
                            requestSkuDetailsFromPlayStore()

                            setFlagsToUpdateAllData(this@SubscriptionActivity)
                        }
                    })
            }
        }
    }

    /**
     * Logs the back action before the default back handling finishes the screen.
     */
    override fun onBackPressed() {
        UserLogManager.log(
            this@SubscriptionActivity,
            "Back",
            SubscriptionActivity::class.simpleName
        )

        super.onBackPressed()
    }

    override fun onClick(view: View?) {
        // The back button goes through onBackPressed so it is logged the same way as the system
        // back. Subscribe and unsubscribe log after their flow has been started.
        when (view?.id) {
            R.id.imageButton_back -> {
                onBackPressed()
            }

            R.id.button_subscribe -> {
                subscribe()
                UserLogManager.log(
                    this@SubscriptionActivity,
                    "subscribe to PREMIUM",
                    SubscriptionActivity::class.simpleName
                )
            }

            R.id.button_unsubscribe -> {
                unsubscribe()
                UserLogManager.log(
                    this@SubscriptionActivity,
                    "unsubscribe from PREMIUM",
                    SubscriptionActivity::class.simpleName
                )
            }
        }
    }
}
