/*
 * One page of zones with invites, invite requests, the billing plan name, a created-zone total and
 * a cursor.
 */
package com.briralix.retrofit.models;

import java.util.List;

public class RfAllZones {
    public List<RfInviteRequest> inviteRequests;
    public List<RfInvite> invites;
    public List<RfZoneDetails> zones;
    public String currentUserBillingPlan;
    public int totalCreatedZones;
    public String cursor;
}
