/*
 * Whether a user is in a zone, with a timestamp and the user.
 */
package com.briralix.retrofit.models.user;

public class RfUserState {
    public boolean inZone;
    public Long timestamp;
    public RfUser user;
}
