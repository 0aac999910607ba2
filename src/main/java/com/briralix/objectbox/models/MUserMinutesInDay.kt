package com.briralix.objectbox.models

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * ObjectBox entity: how long (timeInMillis) a user was in a zone on the day starting at
 * timestamp. id 0 means not yet stored, so put assigns an id.
 */
@Entity
class MUserMinutesInDay(
    @Id
    var id: Long = 0,
    var timestamp: Long = 0,
    var userId: Long = 0,
    var zoneId: Long = 0,
    var timeInMillis: Long = 0
)
