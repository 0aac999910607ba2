/*
 * Holds one zone with a list of permissions, its creators, the caller's own permission, whether it
 * fits billing with any problem details, the unread message count, totals, a cursor and a sort
 * string. Fields are private behind getters and setters, and no constructor is declared, so a new
 * instance starts with null references, false and zeros until set or filled by deserialization.
 */
package com.briralix.retrofit.models;

import com.briralix.models.Zone;

import java.util.List;

public class RfZoneDetails {

    private Zone zone;
    /**
     * Primitive, so it reads false until set.
     */
    private boolean fitToBilling;
    private RfBillingProblemDetails billingProblemDetails;
    private List<RfPermission> permissions;
    private Long lastUpdate; //timestamp
    private List<RfPermission> creators;
    private RfPermission myPermission;
    private int unreadMessages;
    private int totalPermissions;
    private String cursor;
    private String sort;
    private int totalIn;

    public Zone getZone() {
        return zone;
    }

    public void setZone(Zone zone) {
        this.zone = zone;
    }

    public List<RfPermission> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<RfPermission> permissions) {
        this.permissions = permissions;
    }

    public Long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * Takes an RfZoneDetails, so it is an overload reached only by direct calls, not by
     * equals(Object) or hash-based collections. It compares only lastUpdate, unread count and
     * permissions size, so both objects need non-null lastUpdate and permissions; for example two
     * details with the same update time, 3 unread and 10 permissions each match even if the
     * permissions differ.
     */
    public boolean equals(RfZoneDetails z) {
        return (this.lastUpdate.equals(z.lastUpdate)) && (this.unreadMessages == z.unreadMessages) && this.permissions.size() == z.permissions.size();
    }

    public int getUnreadMessages() {
        return unreadMessages;
    }

    public void setUnreadMessages(int unreadMessages) {
        this.unreadMessages = unreadMessages;
    }

    public int getTotalPermissions() {
        return totalPermissions;
    }

    public void setTotalPermissions(int totalPermissions) {
        this.totalPermissions = totalPermissions;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public String getSort() {
        return sort;
    }

    public int getTotalIn() {
        return totalIn;
    }

    public void setTotalIn(int totalIn) {
        this.totalIn = totalIn;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public List<RfPermission> getCreators() {
        return creators;
    }

    public void setCreators(List<RfPermission> creators) {
        this.creators = creators;
    }

    public RfPermission getMyPermission() {
        return myPermission;
    }

    public void setMyPermission(RfPermission myPermission) {
        this.myPermission = myPermission;
    }

    public boolean isFitToBilling() {
        return fitToBilling;
    }

    public void setFitToBilling(boolean fitToBilling) {
        this.fitToBilling = fitToBilling;
    }

    public RfBillingProblemDetails getBillingProblemDetails() {
        return billingProblemDetails;
    }

    public void setBillingProblemDetails(RfBillingProblemDetails billingProblemDetails) {
        this.billingProblemDetails = billingProblemDetails;
    }
}
