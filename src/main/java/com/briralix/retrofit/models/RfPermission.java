/*
 * Models one user's permission as the server sends it: a role type, a visibility level, the in,
 * out or unknown state with its time, validity and notification flags, the user's public profile,
 * location settings and an optional contact. fromMPermission rebuilds one from a locally stored
 * MPermission by parsing its stored enum names, and a short constructor fills only state, state
 * time and visibility. The public selected flag is set by neither constructor and starts false.
 */
package com.briralix.retrofit.models;

import com.briralix.managers.LocationSettingsResult;
import com.briralix.objectbox.models.MPermission;
import com.briralix.retrofit.models.user.RfUser;

public class RfPermission {
    private Long id;
    private PermissionType type;
    private VisibilityType visibility;
    private StateType state;
    private Long stateTimestamp;
    private boolean valid;
    private Long timestamp;
    private boolean notify;
    private boolean notifyMyself;
    private RfUser publicUser;
    private LocationSettingsResult locationSettings;
    private RfContact contact;
    private String zoneUpdateTimestamp;

    /**
     * Parameter order differs from field order: locationSettings comes before the user, whose
     * parameter is named _publicUser.
     */
    public RfPermission(Long id, PermissionType type, VisibilityType visibility, StateType state, Long stateTimestamp, boolean valid, Long timestamp, boolean notify, boolean notifyMyself, LocationSettingsResult locationSettings, RfUser _publicUser, RfContact contact, String zoneUpdateTimestamp) {
        this.id = id;
        this.type = type;
        this.visibility = visibility;
        this.state = state;
        this.stateTimestamp = stateTimestamp;
        this.valid = valid;
        this.timestamp = timestamp;
        this.notify = notify;
        this.notifyMyself = notifyMyself;
        this.publicUser = _publicUser;
        this.locationSettings = locationSettings;
        this.contact = contact;
        this.zoneUpdateTimestamp = zoneUpdateTimestamp;
    }

    /**
     * Enum.valueOf throws IllegalArgumentException for a string that is not an exact constant name
     * and NullPointerException for null, so stored rows must hold names such as "MEMBER", "ALL" or
     * "IN".
     */
    public static RfPermission fromMPermission(MPermission permission) {
        RfPermission.PermissionType type = PermissionType.valueOf(permission.getPermissionType());
        RfPermission.VisibilityType visibilityType = VisibilityType.valueOf(permission.getVisibilityType());
        RfPermission.StateType stateType = StateType.valueOf(permission.getState());

        RfContact contact = null;
        // A contact is built only when a contact id is stored, and a null muted flag is read as
        // false.
        if (permission.getContactId() != null) {
            contact = new RfContact(permission.getContactId(),
                    permission.getContactTimeStamp(),
                    permission.getContactStateTimestamp(),
                    permission.getContactName(),
                    permission.getContactMuted() != null ? permission.getContactMuted() : false);
        }

        // The user is rebuilt from just its id, name and picture URL, with the other four RfUser
        // arguments null, and the stored location-settings string is parsed by valueOf like the
        // enums above.
        return new RfPermission(
                permission.getId(),
                type,
                visibilityType,
                stateType,
                permission.getStateTimestamp(),
                permission.getValid(),
                permission.getPermissionTimestamp(),
                permission.getNotify(),
                permission.getNotifyMyself(),
                LocationSettingsResult.valueOf(permission.getLocationSettings()),
                new RfUser(permission.getUserId(), null, null, permission.getName(), permission.getPictureUrl(), null, null),
                contact,
                permission.getZoneUpdateTimestamp());
    }

    /**
     * Fills only state, its time and visibility; every other field keeps its default, so id, type
     * and the user are null and the booleans false, and both strings must be exact names such as
     * "OUT" and "NOBODY".
     */
    public RfPermission(String stateTypeStr, long stateTimestamp, String visibilityTypeStr) {
        this.state = StateType.valueOf(stateTypeStr);
        this.stateTimestamp = stateTimestamp;
        this.visibility = VisibilityType.valueOf(visibilityTypeStr);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public PermissionType getType() {
        return type;
    }

    public void setType(PermissionType type) {
        this.type = type;
    }

    public VisibilityType getVisibility() {
        return visibility;
    }

    public void setVisibility(VisibilityType visibility) {
        this.visibility = visibility;
    }

    public StateType getState() {
        return state;
    }

    public void setState(StateType state) {
        this.state = state;
    }

    public Long getStateTimestamp() {
        return stateTimestamp;
    }

    public void setStateTimestamp(Long stateTimestamp) {
        this.stateTimestamp = stateTimestamp;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public RfUser getPublicUser() {
        return publicUser;
    }

    public void setPublicUser(RfUser publicUser) {
        this.publicUser = publicUser;
    }

    public boolean isNotify() {
        return notify;
    }

    public LocationSettingsResult getLocationSettings() {
        return locationSettings;
    }

    public void setLocationSettings(LocationSettingsResult locationSettings) {
        this.locationSettings = locationSettings;
    }

    public RfContact getContact() {
        return contact;
    }

    public void setContact(RfContact contact) {
        this.contact = contact;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public String getZoneUpdateTimestamp() {
        return zoneUpdateTimestamp;
    }

    public boolean isNotifyMyself() {
        return notifyMyself;
    }

    public void setNotifyMyself(boolean notifyMyself) {
        this.notifyMyself = notifyMyself;
    }

    public void setZoneUpdateTimestamp(String zoneUpdateTimestamp) {
        this.zoneUpdateTimestamp = zoneUpdateTimestamp;
    }

    /**
     * These constant names are what valueOf matches in fromMPermission and the short constructor,
     * so renaming one breaks parsing of strings already stored or sent.
     */
    public enum PermissionType {
        CREATOR,
        MEMBER
    }

    public enum VisibilityType {
        ALL,
        CREATOR,
        NOBODY
    }

    public enum StateType {
        IN,
        OUT,
        UNKNOWN
    }

    /**
     * Public and mutable outside the constructors; it starts false on every new instance.
     */
    public boolean selected = false;
}
