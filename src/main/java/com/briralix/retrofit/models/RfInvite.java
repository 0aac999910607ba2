/*
 * A plain server model of a zone invite with public fields: who created it, for which zone, with
 * what link secret, and the role the invitee gets.
 */
package com.briralix.retrofit.models;

import com.briralix.models.Zone;
import com.briralix.retrofit.models.user.RfUser;

/**
 * An invite into a zone. secret is the code used in the share link ("/join/" + secret).
 */
public class RfInvite {
    public Long id;
    public InviteType type;
    public String secret;
    public RfUser creator;
    public Zone zone;
    /**
     * id and timestamp are boxed, so they are null when absent.
     */
    public Long timestamp;
    /**
     * The role the invitee gets on joining; CREATOR makes them a zone admin.
     */
    public RfPermission.PermissionType inviteeRole;

    /**
     * A private share link needs the admin's manual approval; a public one does not.
     */
    public enum InviteType {
        CONTACT,
        SHARE_LINK_PUBLIC,
        SHARE_LINK_PRIVATE
    }
}
