/*
 * Holds one zone with the current user's permission, whether the zone fits billing and a list of
 * creators, each behind a getter and setter.
 */
package com.briralix.retrofit.models;

import com.briralix.models.Zone;

import java.util.List;

public class RfZoneDetailsAndUserState {
    private Zone zone;
    private List<RfPermission> creators;
    private RfPermission userPermission;
    private boolean fitToBilling;

    /**
     * Leaves every field null or false until the setters fill them.
     */
    public RfZoneDetailsAndUserState() {

    }

    /**
     * creators is not a parameter, so it stays null until setCreators is called.
     */
    public RfZoneDetailsAndUserState(Zone zone, RfPermission userPermission, boolean fitToBilling) {
        this.zone = zone;
        this.userPermission = userPermission;
        this.fitToBilling = fitToBilling;
    }

    public Zone getZone() {
        return zone;
    }

    public void setZone(Zone zone) {
        this.zone = zone;
    }

    public List<RfPermission> getCreators() {
        return creators;
    }

    public void setCreators(List<RfPermission> creators) {
        this.creators = creators;
    }

    public RfPermission getUserPermission() {
        return userPermission;
    }

    public void setUserPermission(RfPermission userPermission) {
        this.userPermission = userPermission;
    }

    public boolean isFitToBilling() {
        return fitToBilling;
    }

    public void setFitToBilling(boolean fitToBilling) {
        this.fitToBilling = fitToBilling;
    }
}
