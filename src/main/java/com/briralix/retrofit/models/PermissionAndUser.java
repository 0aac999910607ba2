/*
 * Groups plain public-field holders for a user's permission and in-zone history: PublicUser and
 * PublicPermission describe the person and the permission, SimpleStateLog records a single state
 * at a time, and IntervalStateLog with UserInZoneHistory hold entry and exit pairs per user. The
 * outer class pairs one user with one permission and a list of state logs, using the enums of
 * RfPermission for type, visibility and state.
 */
package com.briralix.retrofit.models;

import java.util.LinkedList;
import java.util.List;

public class PermissionAndUser {
    public static class PublicPermission {
        public Long id;
        public RfPermission.PermissionType type;
        public RfPermission.VisibilityType visibility;
        public RfPermission.StateType state;
        /**
         * Boxed Long, so unlike a primitive it can be left null.
         */
        public Long stateTimestamp;

        public PublicPermission(Long id, RfPermission.PermissionType type, RfPermission.VisibilityType visibility, RfPermission.StateType state, Long stateTimestamp) {
            this.id = id;
            this.type = type;
            this.visibility = visibility;
            this.state = state;
            this.stateTimestamp = stateTimestamp;
        }

    }

    public static class PublicUser {
        public Long id;
        public String name;
        public String pictureUrl;

        public PublicUser(Long id, String name, String pictureUrl) {
            this.id = id;
            this.name = name;
            this.pictureUrl = pictureUrl;
        }
    }

    public static class SimpleStateLog {
        public Long timestamp;
        /**
         * Primitive, so it is false unless set true.
         */
        public boolean inZone;

        public SimpleStateLog(Long timestamp, boolean inZone) {
            this.timestamp = timestamp;
            this.inZone = inZone;
        }
    }

    public static class IntervalStateLog {
        public Long entryTimestamp;
        /**
         * Both ends are boxed, so either may be null.
         */
        public Long exitTimestamp;

        public IntervalStateLog(Long entryTimestamp, Long exitTimestamp) {
            this.entryTimestamp = entryTimestamp;
            this.exitTimestamp = exitTimestamp;
        }
    }

    public static class UserInZoneHistory {
        public PublicUser user;
        public List<IntervalStateLog> inZoneIntervals;

        /**
         * The interval list starts empty rather than null, so callers can add to it at once.
         */
        public UserInZoneHistory(PublicUser user) {
            this.user = user;
            this.inZoneIntervals = new LinkedList<>();
        }
    }

    public PublicUser user;
    public PublicPermission permission;
    /**
     * No constructor sets the outer fields, so they stay null until assigned or deserialized.
     */
    public List<SimpleStateLog> stateLogs;
}
