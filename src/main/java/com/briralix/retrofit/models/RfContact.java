/*
 * An immutable contact record: the constructor sets every field and only getters follow.
 */
package com.briralix.retrofit.models;

/**
 * The current user's contact entry for another user: the name given to them, when they were
 * added, their last state change and whether their notifications are muted.
 */
public class RfContact {
    private Long id;
    /**
     * These are boxed Longs, so id and both timestamps may be null, and callers that unbox them
     * need a check.
     */
    private Long timestamp;
    private Long stateTimestamp;
    private String name;
    /**
     * muted is a primitive boolean, so a contact is unmuted unless set otherwise.
     */
    private boolean muted;

    public RfContact(Long id, Long timestamp, Long stateTimestamp, String name, boolean muted) {
        this.id = id;
        this.timestamp = timestamp;
        this.stateTimestamp = stateTimestamp;
        this.name = name;
        this.muted = muted;
    }

    public Long getId() {
        return id;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public Long getStateTimestamp() {
        return stateTimestamp;
    }

    public String getName() {
        return name;
    }

    public boolean isMuted() {
        return muted;
    }
}
