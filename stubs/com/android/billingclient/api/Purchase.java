// Stand-in for Google Play Billing (not served here; it answers unpaid): Purchase, read from its
// JSON as Play sends it (orderId, packageName, productId or productIds, purchaseTime,
// purchaseState 4 for pending, purchaseToken, autoRenewing, acknowledged). Only a test makes one
// (see BillingClient.setPurchasesForTest).
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public final class Purchase {
    private final String originalJson;
    private final String signature;
    private final String orderId;
    private final String packageName;
    private final ArrayList<String> skus = new ArrayList<>();
    private final long purchaseTime;
    private final int purchaseState;
    private final String purchaseToken;
    private final boolean autoRenewing;
    private final boolean acknowledged;

    public Purchase(String originalJson, String signature) throws JSONException {
        JSONObject json = new JSONObject(originalJson);
        this.originalJson = originalJson;
        this.signature = signature;
        this.orderId = json.optString("orderId");
        this.packageName = json.optString("packageName");
        JSONArray productIds = json.optJSONArray("productIds");
        if (productIds != null) {
            for (int i = 0; i < productIds.length(); i++) skus.add(productIds.optString(i));
        } else if (json.has("productId")) {
            skus.add(json.optString("productId"));
        }
        this.purchaseTime = json.optLong("purchaseTime");
        this.purchaseState = json.optInt("purchaseState", 1) == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED;
        this.purchaseToken = json.optString("token", json.optString("purchaseToken"));
        this.autoRenewing = json.optBoolean("autoRenewing");
        this.acknowledged = json.optBoolean("acknowledged", true);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(skus);
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /**
     * There is no equals or hashCode here, so two Purchases from the same JSON are still different
     * objects; the library's Purchase compares them by their JSON and signature.
     */
    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }

    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }
}
