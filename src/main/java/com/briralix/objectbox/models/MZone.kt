/*
 * ObjectBox entity storing a zone: its descriptive text, type, geometry as a center, radius and
 * polygon string, timestamps, counters and billing-problem details.
 */
package com.briralix.objectbox.models

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * Declared open so it can be subclassed; an id of 0 lets ObjectBox assign a new id on the first
 * put.
 */
@Entity
open class MZone(
        @Id
        var id: Long = 0,
        var name: String,
        var description: String,
        var pictureUrl: String,
        var zoneType: String,
        var zoneCategory: String?,
        var centerLat: Double,
        var centerLng: Double,
        var radius: Double,
        var polygon: String,
        var timestamp: Long,
        var lastUpdate: Long,
        var unreadMessages: Int,
        var totalPermissions: Int,
        var totalIn: Int,
        var mCursor: String?,
        var sort: String?,
        var fitToBilling: Boolean,
        var billingProblemCode: String?,
        var billingProblemActualValue: Int?,
        var billingProblemPossibleValue: Int?,
        var billingProblemHighestPlan: String?
)
