/*
 * A server user model with two constructors and getters for every field. Only id, name and picture
 * URL have setters, so the other fields stay as constructed or as set by reflection. BILLING_PLAN
 * names the plans.
 */
package com.briralix.retrofit.models.user;

/**
 * A user as sent by the server: the logged-in user, a contact or a zone member.
 */
public class RfUser {
    private Long id;
    private String email;
    /**
     * The sign-in provider, e.g. "PASSWORD".
     */
    private String provider;
    private String name;
    private String pictureUrl;
    private BILLING_PLAN billingPlan;
    /**
     * A boxed Long, so null means no birthday was given.
     */
    private Long birthday;
    /**
     * Epoch milliseconds when the current paid or trial plan ends; null when it has no end.
     */
    private Long billingPlanEndTime;
    /**
     * Two-letter country code, as used by getCountryByCode.
     */
    private String country;

    /**
     * Leaves every field null, for a deserializer or for filling through the setters.
     */
    public RfUser() {
    }

    /**
     * billingPlanEndTime and country are not parameters, so they stay null for users built here.
     */
    public RfUser(Long id, String email, String provider, String name, String pictureUrl, BILLING_PLAN billingPlan, Long birthday) {
        this.id = id;
        this.email = email;
        this.provider = provider;
        this.name = name;
        this.pictureUrl = pictureUrl;
        this.billingPlan = billingPlan;
        this.birthday = birthday;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public String getProvider() {
        return provider;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    /**
     * Returns null when the plan was left out.
     */
    public BILLING_PLAN getBillingPlan() {
        return billingPlan;
    }

    public Long getBirthday() {
        return birthday;
    }

    public Long getBillingPlanEndTime() {
        return billingPlanEndTime;
    }

    public String getCountry() {
        return country;
    }

    /**
     * The names are stored in the preferences under CURRENT_USER_BILLING_PLAN and read back with
     * valueOf, so renaming a constant breaks stored values.
     */
    public enum BILLING_PLAN {
        FREE,
        FAMILY,
        FRIENDS,
        BUSINESS
    }
}
