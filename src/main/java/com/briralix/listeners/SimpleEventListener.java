/*
 * Single-method callback that hands the implementer an integer event id.
 */
package com.briralix.listeners;

public interface SimpleEventListener {
    void onEvent(int eventId);
}
