/*
 * One page of PermissionAndUser entries keyed by user id, with a cursor.
 */
package com.briralix.retrofit.models;

import java.util.Map;

public class PermissionAndUserPortion {
    public Map<Long, PermissionAndUser> userIdToPermission;
    public int checked;
    public String cursor;
}
