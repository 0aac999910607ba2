/*
 * Carries an action name and its data for a room id, all set once in the constructor.
 */
package com.briralix.retrofit.models;

public class RfRequestAnswer {
    String roomId;
    String action;
    Object data;

    public RfRequestAnswer(String roomId, String action, Object data) {
        this.roomId = roomId;
        this.action = action;
        this.data = data;
    }
}
