/*
 * Holds the Play Billing names shared by the subscription screen and the plan checks, as
 * compile-time constants in a companion object.
 */
package com.briralix.constants

/**
 * Play Billing names. PREMIUM_SKU is the one subscription SKU the subscription screen queries and
 * buys (a placeholder id); FREE_PLAN is the plan name the server reports for a user without a
 * subscription (RfUser.BILLING_PLAN.FREE).
 */
class BillingConstants {
    companion object {
        const val PREMIUM_SKU = "premium_subscription"
        const val FREE_PLAN = "FREE"
    }
}
