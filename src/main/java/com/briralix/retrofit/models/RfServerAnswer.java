/*
 * A generic read-only wrapper in which T is the payload type each endpoint declares, e.g.
 * RfServerAnswer<String>.
 */
package com.briralix.retrofit.models;

/**
 * Envelope of every REST answer. status is "success", "warning" or "error"; code names the warning
 * or error (for example NOT_LOGGED_IN or BILLING_PLAN_NOT_FIT) and data carries the payload.
 */
public class RfServerAnswer<T> {
    private String status;
    private String code;
    private T data;

    public String getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    /**
     * True only for the "warning" status, which MyCallback still delivers through onSuccess.
     */
    public boolean isWarning() {
        // Calling equals on the literal keeps a null status from throwing; it then returns false.
        return "warning".equals(status);
    }
}
