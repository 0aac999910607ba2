/*
 * Gives the server address and the ids of the outside services to the rest of the app through a
 * companion object. The ids are fixed compile-time constants.
 */
package com.briralix.constants

/**
 * Hosts, keys and ids of the outside services. The hosts come from the setting
 * "briralix.base_url" (a system property), which points at the app's server on this machine
 * unless set; the ids are placeholders.
 */
class RuntimeConstants {
    companion object {
        /**
         * This is a getter, so the system property is read on every access, and a value set at run
         * time changes the host for later calls. BASE_API_URL returns the same value.
         */
        val BASE_URL: String
            get() = System.getProperty("briralix.base_url", "http://127.0.0.1:8089")
        val BASE_API_URL: String
            get() = BASE_URL

        const val FACEBOOK_ID = "000000000000000"
        const val PLACES_API_KEY = "places-api-key"
        const val DEFAULT_WEB_CLIENT_ID = "000000000000-web.apps.googleusercontent.com"
        const val FCM_SENDER_ID = "000000000000"
        const val NATIVE_ADS_ID = "ca-app-pub-0000000000000000/0000000001"
        const val BANNER_ADS_CONTACTS_IN_ZONE_ID = "ca-app-pub-0000000000000000/0000000002"
        const val BANNER_ADS_CONTACT_DETAILS_ID = "ca-app-pub-0000000000000000/0000000003"
    }
}
