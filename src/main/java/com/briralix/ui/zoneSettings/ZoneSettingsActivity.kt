package com.briralix.ui.zoneSettings

/**
 * Request code constant; it must differ from other request codes handled by the same receiver.
 */
const val EDIT_ZONE_INTENT = 4
