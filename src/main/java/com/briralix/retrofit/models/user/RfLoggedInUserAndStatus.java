/*
 * Pairs the logged-in user with a login status and a language. It also carries three string values
 * whose field names are upper case, and the getters and setters keep those names as they stand.
 * The boolean helpers test the status against one enum constant each.
 */
package com.briralix.retrofit.models.user;

public class RfLoggedInUserAndStatus {
    RfUser user;
    RfUserLoginStatus userLoginStatus;
    String language;
    /**
     * These fields are read and written only through getLATEST_APP_VERSION-style accessors with
     * the same spelling. Renaming a field means renaming its accessors to match.
     */
    String LATEST_APP_VERSION;
    String MIN_APP_VERSION;
    String APP_PACKAGE_NAME;

    /**
     * Calls equals on the constant, not on the field. A null userLoginStatus therefore gives false
     * here and in the other helpers, without throwing.
     */
    public boolean isUnauthenticated() {
        return RfUserLoginStatus.UNAUTHENTICATED.equals(userLoginStatus);
    }

    public boolean isAuthenticated() {
        return RfUserLoginStatus.AUTHENTICATED.equals(userLoginStatus);
    }

    public boolean isNeedEmail() {
        return RfUserLoginStatus.NEED_EMAIL.equals(userLoginStatus);
    }

    public boolean isEmailNotVerified() {
        return RfUserLoginStatus.EMAIL_NOT_VERIFIED.equals(userLoginStatus);
    }

    /**
     * Only five of the nine statuses have a helper. For statuses such as NEED_PIN, compare
     * getUserLoginStatus() directly.
     */
    public boolean isNeedProvideDetails() {
        return RfUserLoginStatus.NEED_PROVIDE_DETAILS.equals(userLoginStatus);
    }

    public RfUserLoginStatus getUserLoginStatus() {
        return userLoginStatus;
    }

    public void setUserLoginStatus(RfUserLoginStatus userLoginStatus) {
        this.userLoginStatus = userLoginStatus;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public RfUser getUser() {
        return user;
    }

    public void setUser(RfUser user) {
        this.user = user;
    }

    public String getLATEST_APP_VERSION() {
        return LATEST_APP_VERSION;
    }

    public void setLATEST_APP_VERSION(String LATEST_APP_VERSION) {
        this.LATEST_APP_VERSION = LATEST_APP_VERSION;
    }

    public String getMIN_APP_VERSION() {
        return MIN_APP_VERSION;
    }

    public void setMIN_APP_VERSION(String MIN_APP_VERSION) {
        this.MIN_APP_VERSION = MIN_APP_VERSION;
    }

    public String getAPP_PACKAGE_NAME() {
        return APP_PACKAGE_NAME;
    }

    public void setAPP_PACKAGE_NAME(String APP_PACKAGE_NAME) {
        this.APP_PACKAGE_NAME = APP_PACKAGE_NAME;
    }

}
