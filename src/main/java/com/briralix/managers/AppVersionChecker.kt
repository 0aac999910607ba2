/*
 * Reports which of a fixed list of sibling package IDs is installed on the device, if any.
 */
package com.briralix.managers

import android.content.Context
import com.briralix.utils.isAppInstalled

class AppVersionChecker {

    companion object {

        private val OTHER_PACKAGES = listOf("com.briralix.family", "com.briralix.business")

        /**
         * Returns the first installed package in list order, or null when neither is installed.
         */
        fun getOtherInstalledApp(context: Context): String? {
            for (packageId in OTHER_PACKAGES) {
                if (context.isAppInstalled(packageId)) {
                    return packageId
                }
            }
            return null
        }
    }
}
