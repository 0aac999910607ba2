// Part of the stand-in backend (see BackendServer): the chats group, one chat room per zone for its
// members, and identities/getFirebaseCustomTokenForChat, the token that opens a room's Realtime
// Database socket (chat-socket/<room id>) for a zone chat or a support ticket.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Chats {
    /** Messages per page of getChatMessages. */
    static final int PAGE = 20;

    /** A zone's chat room; its id is the room's socket name. */
    static final class Room {
        Long id;
        long zoneId;
        /** Oldest first. */
        final List<Message> messages = new ArrayList<>();
    }

    /** A message as RfChatMessage reads it, without the viewer's own "read" and the author's card. */
    static final class Message {
        Long id;
        String type;
        String message;
        Long timestamp;
        boolean deleted;
        long userId;
        /** RfChatMessage.ReadBy: {userId, timestamp}, the author first. */
        final List<JsonObject> readByList = new ArrayList<>();

        boolean readBy(long user) {
            for (JsonObject r : readByList) {
                if (r.get("userId").getAsLong() == user) {
                    return true;
                }
            }
            return false;
        }
    }

    private Chats() {
    }

    static void register(BackendServer server) {
        Store store = server.store;
        server.add("chats", "getChatMessages", r -> {
            Store.User user = r.user();
            Store.Zone zone = store.zoneOf(Json.number(r.object(), "zoneId"), user);
            return page(store, room(store, zone.id), zone, user, Json.string(r.object(), "cursor"));
        });
        server.add("chats", "addChatMessage", r -> {
            Store.User user = r.user();
            Store.Zone zone = store.zoneOf(Json.number(r.object(), "zoneId"), user);
            String type = Json.string(r.object(), "type");
            if (!"TEXT".equals(type) && !"IMAGE".equals(type)) {
                throw BackendServer.Answer.error("NOT_ALLOWED");
            }
            if (Zones.billingProblem(store, zone) != null) {
                throw BackendServer.Answer.error("BILLING_PLAN_OF_CREATOR_NOT_FIT");
            }
            Message m = new Message();
            m.id = store.newId();
            m.type = type;
            m.message = Json.string(r.object(), "text");
            m.timestamp = Zones.now();
            m.userId = user.id;
            m.readByList.add(readBy(user.id, m.timestamp));
            room(store, zone.id).messages.add(m);
            for (Store.Permission p : store.members(zone.id)) {
                if (p.userId != user.id) {
                    p.unreadMessages++;
                }
            }
            Zones.touch(zone);
            return json(store, m, user);
        });
        server.add("chats", "deleteChatMessage", r -> {
            Store.User user = r.user();
            Room room = roomOf(store, r.object(), user);
            List<Message> mine = messages(room, r.object());
            for (Message m : mine) {
                if (m.userId != user.id) {
                    throw BackendServer.Answer.error("NOT_ALLOWED");
                }
            }
            for (Message m : mine) {
                if (!m.deleted) {
                    m.deleted = true;
                    m.message = null;
                    for (Store.Permission p : store.members(room.zoneId)) {
                        if (!m.readBy(p.userId)) {
                            p.unreadMessages = Math.max(0, p.unreadMessages - 1);
                        }
                    }
                }
            }
            Zones.touch(store.zones.get(room.zoneId));
            return "ok";
        });
        server.add("chats", "markMessagesAsRead", r -> {
            Store.User user = r.user();
            Room room = roomOf(store, r.object(), user);
            Store.Permission mine = store.permission(room.zoneId, user.id);
            long now = Zones.now();
            for (Message m : messages(room, r.object())) {
                if (!m.readBy(user.id)) {
                    m.readByList.add(readBy(user.id, now));
                    mine.unreadMessages = Math.max(0, mine.unreadMessages - 1);
                }
            }
            return "ok";
        });
        // The id is a zone chat room's (ChatActivity) or a support ticket's (SupportTicketActivity);
        // the token signs the user in to Firebase Auth under the user's own uid. A zone chat needs
        // membership and a zone that fits its admins' plans; a ticket must be the user's own.
        server.add("identities", "getFirebaseCustomTokenForChat", r -> {
            Store.User user = r.user();
            JsonElement object = r.body.get("object");
            Long id = object == null || !object.isJsonPrimitive() ? null : object.getAsLong();
            Room room = store.chatRooms.get(id);
            Supports.Ticket ticket = store.tickets.get(id);
            if (room != null) {
                Store.Zone zone = store.zoneOf(room.zoneId, user);
                if (Zones.billingProblem(store, zone) != null) {
                    throw new BackendServer.Answer("warning", "BILLING_PLAN_OF_CREATOR_NOT_FIT", null);
                }
            } else if (ticket == null || ticket.userId != user.id) {
                throw BackendServer.Answer.error("NOT_ALLOWED");
            }
            JsonObject token = new JsonObject();
            // A real Firebase custom token is a JWT signed with a service account key. This stub
            // returns a plain string that carries only the uid.
            token.addProperty("token", "stub-custom-token:" + user.uid);
            return token;
        });
    }

    /** RfZoneChat: the room with the page of messages before the cursor, newest first. */
    static JsonObject page(Store store, Room room, Store.Zone zone, Store.User user, String cursor) {
        int end = room.messages.size();
        if (cursor != null) {
            end = 0;
            while (end < room.messages.size() && !String.valueOf(room.messages.get(end).id).equals(cursor)) {
                end++;
            }
        }
        int start = Math.max(0, end - PAGE);
        JsonArray messages = new JsonArray();
        for (int i = end - 1; i >= start; i--) {
            messages.add(json(store, room.messages.get(i), user));
        }
        Store.Permission mine = store.permission(zone.id, user.id);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", room.id);
        answer.add("zone", BackendServer.GSON.toJsonTree(zone));
        answer.add("messages", messages);
        answer.addProperty("cursor", start > 0 ? String.valueOf(room.messages.get(start).id) : null);
        answer.addProperty("creator", mine != null && "CREATOR".equals(mine.type));
        return answer;
    }

    /** RfChatMessage as the viewer sees it. */
    static JsonObject json(Store store, Message m, Store.User viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("id", m.id);
        json.addProperty("type", m.type);
        json.addProperty("message", m.message);
        json.addProperty("timestamp", m.timestamp);
        json.add("user", Zones.publicUser(store.users.get(m.userId)));
        json.addProperty("deleted", m.deleted);
        json.addProperty("read", m.readBy(viewer.id));
        JsonArray readBy = new JsonArray();
        m.readByList.forEach(readBy::add);
        json.add("readByList", readBy);
        return json;
    }

    private static JsonObject readBy(long userId, long timestamp) {
        JsonObject json = new JsonObject();
        json.addProperty("userId", userId);
        json.addProperty("timestamp", timestamp);
        return json;
    }

    /** The zone's room, made on first use. */
    static Room room(Store store, long zoneId) {
        for (Room room : store.chatRooms.values()) {
            if (room.zoneId == zoneId) {
                return room;
            }
        }
        Room room = new Room();
        room.id = store.newId();
        room.zoneId = zoneId;
        store.chatRooms.put(room.id, room);
        return room;
    }

    /** The room a MessagesList names (zoneChatId in zoneId), for a member of the zone. */
    private static Room roomOf(Store store, JsonObject list, Store.User user) {
        Store.Zone zone = store.zoneOf(Json.number(list, "zoneId"), user);
        Room room = store.chatRooms.get(Json.number(list, "zoneChatId"));
        if (room == null || room.zoneId != zone.id) {
            throw BackendServer.Answer.error("NOT_ALLOWED");
        }
        return room;
    }

    /** The room's messages named in the list's messageIds. */
    private static List<Message> messages(Room room, JsonObject list) {
        List<Long> ids = new ArrayList<>();
        JsonElement array = list.get("messageIds");
        if (array != null && array.isJsonArray()) {
            for (JsonElement e : array.getAsJsonArray()) {
                if (!e.isJsonNull()) {
                    ids.add(e.getAsLong());
                }
            }
        }
        List<Message> found = new ArrayList<>();
        for (Message m : room.messages) {
            if (ids.contains(m.id)) {
                found.add(m);
            }
        }
        return found;
    }
}
