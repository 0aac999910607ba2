/*
 * Groups what is known about one contact in a single holder. It keeps the user, the zones with
 * that user's state in each, location settings, a last known location value and the contact
 * record. It also keeps a billing flag, and every field is read and replaced through its plain
 * getter and setter.
 */
package com.briralix.retrofit.models.user;

import com.briralix.managers.LocationSettingsResult;
import com.briralix.retrofit.models.RfContact;
import com.briralix.retrofit.models.RfZoneDetailsAndUserState;

import java.util.LinkedList;
import java.util.List;

public class RfContactInformation {

    RfUser user;
    /**
     * Starts as an empty list, so an instance that was only constructed returns a non-null list.
     * The setter can replace it with any list, null included.
     */
    List<RfZoneDetailsAndUserState> zoneAndStates = new LinkedList<>();
    LocationSettingsResult locationSettings;

    /**
     * Boxed Long, so it can be null, unlike the primitive fitToBilling below.
     */
    Long lastKnownLocation;
    RfContact contact;
    /**
     * A primitive, so it reads false until set.
     */
    private boolean fitToBilling;

    public RfUser getUser() {
        return user;
    }

    public void setUser(RfUser user) {
        this.user = user;
    }

    public List<RfZoneDetailsAndUserState> getZoneAndStates() {
        return zoneAndStates;
    }

    public void setZoneAndStates(List<RfZoneDetailsAndUserState> zoneAndStates) {
        this.zoneAndStates = zoneAndStates;
    }

    public LocationSettingsResult getLocationSettings() {
        return locationSettings;
    }

    public void setLocationSettings(LocationSettingsResult locationSettings) {
        this.locationSettings = locationSettings;
    }

    public Long getLastKnownLocation() {
        return lastKnownLocation;
    }

    public void setLastKnownLocation(Long lastKnownLocation) {
        this.lastKnownLocation = lastKnownLocation;
    }

    public RfContact getContact() {
        return contact;
    }

    public void setContact(RfContact contact) {
        this.contact = contact;
    }

    public boolean isFitToBilling() {
        return fitToBilling;
    }

    public void setFitToBilling(boolean fitToBilling) {
        this.fitToBilling = fitToBilling;
    }
}
