/*
 * A read-only server model of one chat message, with private fields and getters only. Everything
 * except readByList is therefore set by reflection, such as a JSON parser, or stays null or false.
 * ReadBy holds the receipts listed in readByList.
 */
package com.briralix.retrofit.models;

import com.briralix.retrofit.models.user.RfUser;

import java.util.LinkedList;
import java.util.List;

/**
 * A message in a zone chat or a support ticket. For IMAGE messages the message text is the image
 * URL; for EVENT messages it describes the event.
 */
public class RfChatMessage {
    /**
     * id is a boxed Long, so it is null when the source leaves it out, and the same holds for
     * timestamp.
     */
    private Long id;
    private Type type;
    private String message;
    private Long timestamp;
    /**
     * This is the sender; ChatMessage.fromRfChatMessage reads its id, name and picture URL.
     */
    private RfUser user;
    private boolean deleted;
    /**
     * Whether the current user has read the message.
     */
    private boolean read;
    /**
     * Starts as an empty list, so a message without readers never returns null here.
     */
    private List<ReadBy> readByList = new LinkedList<>();

    public Long getId() {
        return id;
    }

    public Type getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public RfUser getUser() {
        return user;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isRead() {
        return read;
    }

    public List<ReadBy> getReadByList() {
        return readByList;
    }

    public enum Type {
        TEXT,
        IMAGE,
        EVENT
    }

    /**
     * One read receipt: who read the message and when.
     */
    public static class ReadBy {
        /**
         * Both fields are public boxed Longs, so either may be null in a receipt that lacks it.
         */
        public Long userId;
        public Long timestamp;
    }
}
