/*
 * Mutable holder for one subscription option's display data: title, image id, nullable price,
 * feature ids and state flags.
 */
package com.briralix.adapters

data class SubscriptionDetail(var title: String, var imageId : Int, var price: String?, var features : List<Int>, var currentPlan : String,
                          var isCurrent: Boolean, var isSubscribing: Boolean, var isUpgradable: Boolean, var isTrial: Boolean, var isPlayStore : Boolean)
