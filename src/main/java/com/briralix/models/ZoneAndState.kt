/*
 * Joins a zone's fields with one permission's state, state timestamp and visibility in a single
 * object. ZoneAndState extends MZone, forwarding every zone argument unchanged to the MZone
 * constructor, and adds three permission-derived properties of its own. The companion factory
 * fromZoneAndPermission builds one from an MZone and an MPermission, so callers need not spell out
 * the long argument list.
 */
package com.briralix.models

import com.briralix.objectbox.models.MPermission
import com.briralix.objectbox.models.MZone

/**
 * Only state, stateTimestamp and visibility are properties here; the zone arguments are plain
 * parameters reachable afterwards only through MZone. id defaults to 0L, and the nullable ones are
 * zoneCategory, cursor, sort and the four billing-problem values.
 */
class ZoneAndState(
    var state: String,
    var stateTimestamp: Long,
    var visibility: String,
    id: Long = 0L,
    name: String,
    description: String,
    pictureUrl: String,
    zoneType: String,
    zoneCategory: String?,
    centerLat: Double,
    centerLng: Double,
    radius: Double,
    polygon: String,
    timestamp: Long,
    lastUpdate: Long,
    unreadMessages: Int,
    totalPermissions: Int,
    totalIn: Int,
    cursor: String?,
    sort: String?,
    fitToBilling: Boolean,
    billingProblemCode: String?,
    billingProblemActualValue: Int?,
    billingProblemPossibleValue: Int?,
    billingProblemHighestPlan: String?
) : MZone(
    id = id,
    name = name,
    description = description,
    pictureUrl = pictureUrl,
    zoneType = zoneType,
    zoneCategory = zoneCategory,
    centerLat = centerLat,
    centerLng = centerLng,
    radius = radius,
    polygon = polygon,
    timestamp = timestamp,
    lastUpdate = lastUpdate,
    unreadMessages = unreadMessages,
    totalPermissions = totalPermissions,
    totalIn = totalIn,
    mCursor = cursor,
    sort = sort,
    fitToBilling = fitToBilling,
    billingProblemCode = billingProblemCode,
    billingProblemActualValue = billingProblemActualValue,
    billingProblemPossibleValue = billingProblemPossibleValue,
    billingProblemHighestPlan = billingProblemHighestPlan
) {
    companion object {
        /**
         * The zone's own id is carried over rather than the 0L default, visibilityType becomes
         * visibility, and mZone.mCursor enters as cursor and is handed back to MZone as mCursor.
         */
        fun fromZoneAndPermission(mZone: MZone, mPermission: MPermission): ZoneAndState {
            return ZoneAndState(
                state = mPermission.state,
                stateTimestamp = mPermission.stateTimestamp,
                visibility = mPermission.visibilityType,
                id = mZone.id,
                name = mZone.name,
                description = mZone.description,
                pictureUrl = mZone.pictureUrl,
                zoneType = mZone.zoneType,
                zoneCategory = mZone.zoneCategory,
                centerLat = mZone.centerLat,
                centerLng = mZone.centerLng,
                radius = mZone.radius,
                polygon = mZone.polygon,
                timestamp = mZone.timestamp,
                lastUpdate = mZone.lastUpdate,
                unreadMessages = mZone.unreadMessages,
                totalPermissions = mZone.totalPermissions,
                totalIn = mZone.totalIn,
                cursor = mZone.mCursor,
                sort = mZone.sort,
                fitToBilling = mZone.fitToBilling,
                billingProblemCode = mZone.billingProblemCode,
                billingProblemActualValue = mZone.billingProblemActualValue,
                billingProblemPossibleValue = mZone.billingProblemPossibleValue,
                billingProblemHighestPlan = mZone.billingProblemHighestPlan
            )
        }
    }
}
