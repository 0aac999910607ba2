/*
 * A user action and screen name, stamped with the epoch milliseconds at the moment the object is
 * constructed.
 */
package com.briralix.retrofit.models.user;

import java.util.Date;

public class RfUserLog {
    private Long timestamp = new Date().getTime();
    private String action;
    private String screen;

    public RfUserLog(String action, String screen) {
        this.action = action;
        this.screen = screen;
    }
}
