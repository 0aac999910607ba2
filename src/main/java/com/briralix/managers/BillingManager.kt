/*
 * Reads billing-related user data from shared preferences: the stored plan, the number of created
 * zones and the birthday. From these it answers plan questions: whether ads show, the ad content
 * rating, which plan fits a member or zone count, and whether more zones may be created.
 */
package com.briralix.managers

import android.content.Context
import com.briralix.retrofit.models.user.RfUser
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

open class BillingManager {
    companion object {

        /**
         * Ads show only on the FREE plan, and only after at least one zone has been created.
         */
        fun shouldSeeAds(context: Context): Boolean {
            val pref = context.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val numberCreatedZones = pref.getInt("TOTAL_CREATED_ZONES", 0)
            return getCurrentBillingPlan(context) == RfUser.BILLING_PLAN.FREE && numberCreatedZones > 0
        }

        fun getAdsMaxContentRating(context: Context): String {
            val pref = context.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
            // A missing birthday defaults to 0, the epoch, which gives a large age and so "MA".
            val currentUserBirthday = pref.getLong("CURRENT_USER_BIRTHDAY", 0)
            val birthdayCalend = GregorianCalendar()
            val calend = GregorianCalendar()
            calend.setTimeInMillis(Date().time)
            birthdayCalend.timeInMillis = currentUserBirthday
            // age in months, then whole years
            val l = (calend.get(Calendar.YEAR) - birthdayCalend.get(Calendar.YEAR))*12 + (calend.get(Calendar.MONTH) - birthdayCalend.get(Calendar.MONTH))
            val userYear = l/12
            if (userYear < 7) return "G"
            else if (userYear < 12) return "PG"
            else if (userYear < 16) return "T"
            else return "MA"
        }

        fun getCurrentBillingPlan(context: Context): RfUser.BILLING_PLAN {
            val pref = context.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
            // An absent value defaults to FREE. A stored string that is not an enum name makes
            // valueOf throw.
            val currentBillingPlanS = pref.getString("CURRENT_USER_BILLING_PLAN", RfUser.BILLING_PLAN.FREE.name)!!
            return RfUser.BILLING_PLAN.valueOf(currentBillingPlanS)
        }

        /**
         * Upper bounds are exclusive. Example: 10 members gives FAMILY, 11 gives FRIENDS, and more
         * than 1000 gives null.
         */
        fun getSatisfiedPlanForNumberOfMembers(nrMembers: Int): RfUser.BILLING_PLAN? {
            if (nrMembers < 3) { //for up to 2 members
                return RfUser.BILLING_PLAN.FREE
            } else if (nrMembers < 11) { //for up to 10 members
                return RfUser.BILLING_PLAN.FAMILY
            } else if (nrMembers < 101) { //for up to 100 users
                return RfUser.BILLING_PLAN.FRIENDS
            } else if (nrMembers < 1001) { //for up to 1000 users
                return RfUser.BILLING_PLAN.BUSINESS
            }
            return null
        }

        /**
         * Example: 5 zones gives FAMILY, 6 gives FRIENDS, and more than 50 gives null.
         */
        fun getSatisfiedPlanForNumberOfZones(nrZones: Int): RfUser.BILLING_PLAN? {
            if (nrZones < 4) { // up to 3 zones
                return RfUser.BILLING_PLAN.FREE
            } else if (nrZones < 6) { //up to 5 zones
                return RfUser.BILLING_PLAN.FAMILY
            } else if (nrZones < 11) { //up to 10 zones
                return RfUser.BILLING_PLAN.FRIENDS
            } else if (nrZones < 51) { //up to 50 zones
                return RfUser.BILLING_PLAN.BUSINESS
            }
            return null
        }


        fun getMaxNumberOfZonesCanBeCreated(billingPlan: RfUser.BILLING_PLAN): Int {
            // The billingPlan argument is ignored, and every plan gets 50.
            return 50
        }

        fun canCreateMoreZones(context: Context): Boolean {
            val pref = context.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val numberCreatedZones = pref.getInt("TOTAL_CREATED_ZONES", 0)
            // This is true while the stored zone count is below 50. For example, 49 stored zones
            // still allow one more.
            return getMaxNumberOfZonesCanBeCreated(getCurrentBillingPlan(context)) - numberCreatedZones > 0
        }

        fun canManageAdmins(context: Context): Boolean {
            // Always true, whatever the context holds.
            return true
        }

    }
}
