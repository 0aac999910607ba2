// Stand-in for Firebase Cloud Messaging's RemoteMessage (not served here): a push message built
// by the caller (e.g. a test) with its sender, data and optional notification.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final String from;
    private final String senderId;
    private final Map<String, String> data;
    private final Notification notification;

    /**
     * Firebase builds this from a Bundle or RemoteMessage.Builder instead.
     */
    public RemoteMessage(String from, String senderId, Map<String, String> data, Notification notification) {
        this.from = from;
        this.senderId = senderId;
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
        this.notification = notification;
    }

    public String getFrom() {
        return from;
    }

    public String getSenderId() {
        return senderId;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    /**
     * Only a body; Firebase's Notification also has a title.
     */
    public static class Notification {
        private final String body;

        public Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
