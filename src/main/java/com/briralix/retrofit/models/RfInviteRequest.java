/*
 * An invite request naming the zone, the requesting user and when it was made.
 */
package com.briralix.retrofit.models;

import com.briralix.models.Zone;
import com.briralix.retrofit.models.user.RfUser;

public class RfInviteRequest {
    public Long id;
    public Zone zone;
    public Long timestamp;
    public RfUser requester;
}
