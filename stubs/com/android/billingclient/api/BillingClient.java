// Stand-in for Google Play Billing (not served here; it answers unpaid). The connection is always
// set up (OK), every SKU asked about has a price (USD 4.99), a billing flow ends as cancelled by the
// user with no purchase, and there are no purchases unless a test set some with
// setPurchasesForTest (the only way to make this client report a purchase). Answers come on the
// main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillingClient {
    private static volatile List<Purchase> purchasesForTest = Collections.emptyList();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * The context is ignored here; the library uses it to bind to the Play Store's billing
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    // Test hook (not in the library): the purchases queryPurchasesAsync reports from now on, for
    // every client; an empty list (the start) means the user has bought nothing.
    public static void setPurchasesForTest(List<Purchase> purchases) {
        purchasesForTest = Collections.unmodifiableList(new ArrayList<>(purchases));
    }

    // Not in the library: Play's own record of what was bought (what setPurchasesForTest set), which
    // the stand-in server checks a purchase token against, as a real server asks Play.
    public static List<Purchase> playPurchasesForTest() {
        return purchasesForTest;
    }

    // Not in the library: Play's side of a server acknowledging a purchase (as a real server does
    // through Google's API); from now on that purchase is reported acknowledged.
    public static synchronized void acknowledgeOnPlay(String token) {
        List<Purchase> purchases = new ArrayList<>();
        for (Purchase purchase : purchasesForTest) {
            if (purchase.getPurchaseToken().equals(token) && !purchase.isAcknowledged()) {
                try {
                    // Purchase has no setters, so the acknowledged copy is rebuilt from its
                    // original JSON, with the signature carried over unchanged.
                    purchase = new Purchase(new JSONObject(purchase.getOriginalJson()).put("acknowledged", true).toString(), purchase.getSignature());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            purchases.add(purchase);
        }
        purchasesForTest = Collections.unmodifiableList(purchases);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * onBillingServiceDisconnected is never called here; the library calls it when its connection
     * to the Play service is lost.
     */
    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                // The title is the SKU itself and no description is set, whereas Play sends the
                // product's store title and description.
                JSONObject json = new JSONObject()
                        .put("productId", sku)
                        .put("type", params.getSkuType())
                        .put("title", sku)
                        .put("price", "$4.99")
                        .put("price_amount_micros", 4_990_000L)
                        .put("price_currency_code", "USD");
                found.add(new SkuDetails(json.toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        BillingResult answer = ready ? result(BillingResponseCode.OK, "") : disconnected();
        // The purchases are copied when the query is made, so a setPurchasesForTest call before
        // the answer arrives does not change it.
        List<Purchase> purchases = ready ? new ArrayList<>(purchasesForTest) : new ArrayList<>();
        mainHandler.post(() -> listener.onQueryPurchasesResponse(answer, purchases));
    }

    // Nothing can be paid here: the flow ends at once as cancelled by the user, and the listener is
    // told so with no purchases.
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return disconnected();
        BillingResult cancelled = result(BillingResponseCode.USER_CANCELED, "No payment is possible here.");
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(cancelled, null));
        return cancelled;
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected.");
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            pendingPurchasesEnabled = true;
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            if (!pendingPurchasesEnabled) throw new IllegalArgumentException("Support for pending purchases must be enabled. Enable this by calling 'enablePendingPurchases()' on BillingClientBuilder.");
            return new BillingClient(listener);
        }
    }

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }
}
