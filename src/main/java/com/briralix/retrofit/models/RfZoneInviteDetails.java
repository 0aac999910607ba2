/*
 * Carries a zone's details plus invite data: the invite id, the role offered to the invitee, and
 * an invite type string.
 */
package com.briralix.retrofit.models;

import com.google.gson.Gson;

public class RfZoneInviteDetails extends RfZoneDetails {
    private Long inviteId;
    private RfPermission.PermissionType inviteeRole;
    private String inviteType;

    public RfZoneDetails toZoneDetails() {
        // Converts by round-tripping through JSON with Gson. Serializing this object and reading
        // it back as RfZoneDetails keeps only the fields RfZoneDetails declares, because Gson
        // skips JSON keys with no matching field. The result is a separate object with the three
        // invite fields left behind.
        return new Gson().fromJson(new Gson().toJson(this), RfZoneDetails.class);
    }

    public String getInviteType() {
        return inviteType;
    }

    public void setInviteType(String inviteType) {
        this.inviteType = inviteType;
    }

    public Long getInviteId() {
        return inviteId;
    }

    public void setInviteId(Long inviteId) {
        this.inviteId = inviteId;
    }

    public RfPermission.PermissionType getInviteeRole() {
        return inviteeRole;
    }

    public void setInviteeRole(RfPermission.PermissionType inviteeRole) {
        this.inviteeRole = inviteeRole;
    }
}
