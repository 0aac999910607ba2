/*
 * One page of user states for a zone, with a cursor string.
 */
package com.briralix.retrofit.models;

import com.briralix.models.Zone;
import com.briralix.retrofit.models.user.RfUserState;

import java.util.List;

public class RfZoneHistory {
    public Zone zone;
    public List<RfUserState> states;
    public String cursor;
}
