/*
 * Kinds of request action, with UNKNOWN as a catch-all value.
 */
package com.briralix.managers

enum class RequestAction{
    PING,

    TIMELINE,

    UNKNOWN,

    UPDATE

}
