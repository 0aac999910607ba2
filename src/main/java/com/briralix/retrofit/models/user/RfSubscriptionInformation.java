/*
 * A read-only plan record whose plan is plain text, not the BILLING_PLAN enum used by RfUser.
 */
package com.briralix.retrofit.models.user;

/**
 * The user's current plan. billingPlan is a BILLING_PLAN name; subscriptionPurchase is null when
 * there is no store subscription.
 */
public class RfSubscriptionInformation {
    private String billingPlan;
    /**
     * Epoch milliseconds; 0 or less means the plan has no end date.
     */
    private long billingPlanEndTime;
    private RfSubscriptionPurchase subscriptionPurchase;

    public String getBillingPlan() {
        return billingPlan;
    }

    /**
     * The end time is a primitive long, so a value missing from the source reads as 0 and
     * therefore as no end date.
     */
    public long getBillingPlanEndTime() {
        return billingPlanEndTime;
    }

    public RfSubscriptionPurchase getSubscriptionPurchase() {
        return subscriptionPurchase;
    }
}
