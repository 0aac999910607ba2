// Stand-in for Google Play Billing (not served here; it answers unpaid): SkuDetails, a product
// read from its JSON as Play sends it (productId, type, price, price_amount_micros,
// price_currency_code).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the fields with getters are read, and the title the client writes has no getter here; the
 * library's SkuDetails also has getTitle and getDescription.
 */
public final class SkuDetails {
    private final String originalJson;
    private final String sku;
    private final String type;
    private final String price;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;

    public SkuDetails(String originalJson) throws JSONException {
        JSONObject json = new JSONObject(originalJson);
        this.originalJson = originalJson;
        this.sku = json.optString("productId");
        this.type = json.optString("type");
        this.price = json.optString("price");
        this.priceAmountMicros = json.optLong("price_amount_micros");
        this.priceCurrencyCode = json.optString("price_currency_code");
        if (sku.isEmpty()) throw new IllegalArgumentException("SKU cannot be empty.");
        if (type.isEmpty()) throw new IllegalArgumentException("SkuType cannot be empty.");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
