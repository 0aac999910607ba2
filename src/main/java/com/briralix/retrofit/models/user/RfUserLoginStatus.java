/*
 * The login and onboarding states that an account can be in.
 */
package com.briralix.retrofit.models.user;

public enum RfUserLoginStatus {
    AUTHENTICATED,
    UNAUTHENTICATED,
    NEED_EMAIL,
    EMAIL_ALREADY_IN_USE,
    EMAIL_NOT_VERIFIED,
    NEED_PIN,
    NEED_AGREE_TERMS,
    NEED_UPDATE_TERMS,
    NEED_PROVIDE_DETAILS;
}
