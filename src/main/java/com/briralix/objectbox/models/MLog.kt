/*
 * MLog is a stored diagnostic record, and TYPE lists the kinds of entry its type field may name.
 */
package com.briralix.objectbox.models

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * ObjectBox entity for a local diagnostic log; id 0 means not yet stored, so put assigns an id.
 * type is a TYPE name and data is free text, usually JSON. The constructor parameters follow the
 * property order of MLog_ (id, timestamp, type, data).
 */
@Entity
class MLog(
    @Id
    var id: Long = 0,
    var timestamp: Long = 0,
    var type: String? = null,
    var data: String? = null
) {
    /**
     * Stored rows keep the name as text, so renaming a constant leaves old rows with a name that
     * no constant matches.
     */
    enum class TYPE {
        ACTIVITY_EVENT,
        FAILED_FIX,
        SETTINGS_WORKER,
        START_FIX
    }
}
