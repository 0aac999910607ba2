/*
 * A support ticket model with public fields, its Topic and State enums, and one page of
 * RfChatMessage entries.
 */
package com.briralix.retrofit.models;

import java.util.List;

/**
 * A support ticket with one page of its messages. cursor continues to older messages.
 */
public class RfSupportTicket {
    public Long id;
    /**
     * Null until the user picks a topic on a new ticket.
     */
    public Topic topic;
    public State state;
    public Long timestamp;
    public RfChatMessage lastMessage;
    public List<RfChatMessage> messages;
    public String cursor;

    /**
     * The UI maps every constant to a text and an icon, so a new topic needs both.
     */
    public enum Topic {
        GENERAL,
        BILLING,
        TECHNICAL
    }

    /**
     * CLOSED tickets are listed on the closed tab, all others on the open tab.
     */
    public enum State {
        /**
         * Every state except CLOSED counts as open, whether the ticket waits for support, for the
         * user or for a fix.
         */
        WAIT_SUPPORT,
        WAIT_USER,
        WAIT_FIX,
        CLOSED
    }
}
