/*
 * A read-only model of a zone chat page: the zone, its messages, the paging cursor and the user's
 * admin flag, with private fields and no setters.
 */
package com.briralix.retrofit.models;

import com.briralix.models.Zone;

import java.util.List;

/**
 * A zone's chat room with one page of messages. cursor continues to older messages and is null
 * when there are none.
 */
public class RfZoneChat {
    private Long id;
    private Zone zone;
    /**
     * Unlike RfChatMessage.readByList this list has no default, so it is null when the server
     * sends none.
     */
    private List<RfChatMessage> messages;
    private String cursor;
    /**
     * Whether the current user is an admin (creator) of the zone.
     */
    private boolean creator;

    public Long getId() {
        return id;
    }

    public Zone getZone() {
        return zone;
    }

    public List<RfChatMessage> getMessages() {
        return messages;
    }

    public String getCursor() {
        return cursor;
    }

    public boolean isCreator() {
        return creator;
    }
}
