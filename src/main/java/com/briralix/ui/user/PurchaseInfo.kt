/*
 * Holds mutable fields describing one purchase: ids, token, time, state, renewal and
 * acknowledgement flags.
 */
package com.briralix.ui.user

data class PurchaseInfo(
    var orderId: String,
    var packageName: String,
    var productId: String,
    var purchaseTime: Long,
    var purchaseState: Int,
    var purchaseToken: String,
    var autoRenewing: Boolean,
    var acknowledged: Boolean
)
