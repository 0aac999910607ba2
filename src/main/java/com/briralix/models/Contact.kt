/*
 * Pairs a permission with zone states; equals(Contact) compares permission, list size, then each
 * state's lastUpdate by position.
 */
package com.briralix.models

import com.briralix.objectbox.models.MPermission

data class Contact(
    var permission: MPermission,
    var zoneAndStates: MutableList<ZoneAndState>
) {
    /**
     * Overload, not override: == uses the generated data-class equals, not this.
     */
    fun equals(otherContact: Contact): Boolean {
        if (this.permission != otherContact.permission)
            return false

        if (zoneAndStates.size != otherContact.zoneAndStates.size)
            return false

        val cantReg = zoneAndStates.size
        for (i in 0 until cantReg) {
            if (zoneAndStates[i].lastUpdate != otherContact.zoneAndStates[i].lastUpdate)
                return false
        }

        return true
    }
}
