// Stand-in for Google Play Billing (not served here; it answers unpaid): gets the answer of
// BillingClient.querySkuDetailsAsync (skuDetailsList is null when the query failed).
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
