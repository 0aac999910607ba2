package com.briralix.ui.info

/**
 * Holds two mutable values, locations and logs, both typed as Any.
 */
class TimelineData(var locations: Any, var logs: Any) {
}
