/*
 * Describes one subscription purchase: its price in micros, currency code, start time in
 * milliseconds and whether it renews automatically.
 */
package com.briralix.retrofit.models.user;

public class RfSubscriptionPurchase {
    /**
     * A long, as store prices in micros pass Integer.MAX_VALUE (about 2147 units of currency,
     * since 1,000,000 micros make one unit).
     */
    private long priceAmountMicros;
    /**
     * Boxed, so it can be null when no start time was set. The primitive price, by contrast, reads
     * 0 until set. For example, a price of 4.99 is stored as 4,990,000 micros.
     */
    private Long startTimeMillis;
    private String priceCurrencyCode;
    private boolean autoRenewing;

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public Long getStartTimeMillis() {
        return startTimeMillis;
    }

    public void setStartTimeMillis(Long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public void setAutoRenewing(boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }
}
