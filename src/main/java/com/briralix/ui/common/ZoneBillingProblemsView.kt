/*
 * Shows why a zone has a billing problem and, in some cases, offers a button that opens
 * SubscriptionActivity. Construction inflates the layout, wires the button, and then picks a
 * message from the zone's billingProblemDetails code. Whether the message is phrased for the
 * zone's creator depends on the caller's own permission type, and so does whether the button
 * appears. When the zone has no problem details, the text and the button are both hidden.
 */
package com.briralix.ui.common

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.briralix.R
import com.briralix.managers.BillingManager
import com.briralix.retrofit.models.RfPermission
import com.briralix.retrofit.models.RfZoneDetails
import com.briralix.ui.user.SubscriptionActivity
import com.google.android.material.button.MaterialButton

class ZoneBillingProblemsView(
    activity: FragmentActivity,
    zoneDetails: RfZoneDetails
) :  LinearLayout(activity) {

    /**
     * Binding runs in init, so the view is fully populated as soon as it is constructed.
     */
    init { bindBillingProblems(activity,zoneDetails)  }

    private fun bindBillingProblems(activity: FragmentActivity, zoneDetails :RfZoneDetails) {
        inflate(context,R.layout.view_zone_billing_problems,this)
        val billingProblemsTextView = findViewById<TextView>(R.id.zone_billing_problems_text)
        val changeSubscriptionButton = findViewById<MaterialButton>(R.id.button_change_subscription)
        // The listener is attached before visibility is settled, and it only fires while the
        // button is visible.
        changeSubscriptionButton.setOnClickListener {
            activity.startActivity(Intent(activity, SubscriptionActivity::class.java))
        }
        val myPermission = zoneDetails.myPermission
        // isCreator only matters in the member-count branch and the fallback branch, where it
        // picks the creator wording and shows the button.
        val isCreator = myPermission.type == RfPermission.PermissionType.CREATOR
        if (zoneDetails.billingProblemDetails != null) {
            billingProblemsTextView.visibility = VISIBLE
            // The button starts hidden, and only the branches that set it VISIBLE show it.
            changeSubscriptionButton.visibility = GONE
            // Codes are matched as exact strings, and any code not listed falls to the else
            // branch, which treats it as an expired subscription.
            when (zoneDetails.billingProblemDetails.code) {
                "NOT_ALLOWED_NUMBER_OF_ZONES" -> {
                    // The arguments go in the order actual value, possible value, highest plan,
                    // and the string resource's placeholders must follow that order.
                    billingProblemsTextView.text = String.format(
                        activity.getString(R.string.you_have_created_more_zones_than_billing_plan),
                        zoneDetails.billingProblemDetails.actualValue,
                        zoneDetails.billingProblemDetails.possibleValue,
                        zoneDetails.billingProblemDetails.highestPlan
                    )
                    // This branch shows the button to any user without checking isCreator.
                    changeSubscriptionButton.visibility = VISIBLE
                }

                "NO_ONE_ZONE_ADMIN_FITS_TO_AMOUNT_OF_OWNED_ZONES" -> {
                    billingProblemsTextView.text =
                        activity.getString(R.string.admins_plan_support_not_amount_of_created_zones)
                }

                "NOT_ALLOWED_NUMBER_OF_MEMBERS" -> {
                    if (isCreator) {
                        // The current plan's name is the first format argument, ahead of the
                        // member counts.
                        val currentPlan = BillingManager.getCurrentBillingPlan(context)
                        billingProblemsTextView.text = String.format(
                            activity.getString(R.string.you_plan_not_supporting_number_of_members_in_zone),
                            currentPlan.name,
                            zoneDetails.billingProblemDetails.actualValue,
                            zoneDetails.billingProblemDetails.possibleValue,
                            BillingManager.getSatisfiedPlanForNumberOfMembers(zoneDetails.billingProblemDetails.actualValue)
                        )
                        changeSubscriptionButton.visibility = VISIBLE
                    } else {
                        billingProblemsTextView.text = String.format(
                            activity.getString(R.string.admins_plan_not_supporting_number_of_members_in_zone),
                            zoneDetails.billingProblemDetails.actualValue,
                            zoneDetails.billingProblemDetails.possibleValue,
                            BillingManager.getSatisfiedPlanForNumberOfMembers(zoneDetails.billingProblemDetails.actualValue)
                        )
                    }
                }

                "NOT_ALLOWED_MULTIPLE_ZONE_ADMINS" -> {
                    billingProblemsTextView.text =
                        activity.getString(R.string.no_one_of_zone_admins_can_use_multiple_admins)
                }

                else -> {
                    // Creators see their own plan's name in the message and get the button, while
                    // other members get a fixed message with no button.
                    if (isCreator) {
                        val currentPlan = BillingManager.getCurrentBillingPlan(context)
                        billingProblemsTextView.text =
                            String.format(activity.getString(R.string.your_subscription_expired), currentPlan.name)
                        changeSubscriptionButton.visibility = VISIBLE
                    } else {
                        billingProblemsTextView.text =
                            activity.getString(R.string.zone_admins_subscription_expired)
                    }
                }
            }
        } else {
            // With no problem details, the text and the button are both hidden, so the view shows
            // nothing from this layout.
            billingProblemsTextView.visibility = GONE
            changeSubscriptionButton.visibility = GONE
        }
    }

}
