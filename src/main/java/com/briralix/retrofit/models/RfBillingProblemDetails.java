/*
 * Describes a billing problem with a code string, the highest plan, and two counts; the four
 * constants give the code values this class names.
 */
package com.briralix.retrofit.models;

public class RfBillingProblemDetails {
    public static final String NOT_ALLOWED_NUMBER_OF_MEMBERS = "NOT_ALLOWED_NUMBER_OF_MEMBERS";
    public static final String NOT_ALLOWED_NUMBER_OF_ZONES = "NOT_ALLOWED_NUMBER_OF_ZONES";
    public static final String NO_ONE_ZONE_ADMIN_FITS_TO_AMOUNT_OF_OWNED_ZONES = "NO_ONE_ZONE_ADMIN_FITS_TO_AMOUNT_OF_OWNED_ZONES";
    public static final String NOT_ALLOWED_MULTIPLE_ZONE_ADMINS = "NOT_ALLOWED_MULTIPLE_ZONE_ADMINS";

    public String code;
    public Integer actualValue;
    public Integer possibleValue;
    public String highestPlan;

    /**
     * Parameter order (code, highestPlan, actualValue, possibleValue) differs from field order, so
     * callers must pass highestPlan second.
     */
    public RfBillingProblemDetails(String code, String highestPlan, Integer actualValue, Integer possibleValue) {
        this.code = code;
        this.actualValue = actualValue;
        this.possibleValue = possibleValue;
        this.highestPlan = highestPlan;
    }
}
