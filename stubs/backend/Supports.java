// Part of the stand-in backend (see BackendServer): the supports group, each user's support tickets
// (RfSupportTicket with its RfChatMessage conversation) and the logs a user sends to support. A
// support agent's answer is posted with answer(...), the stand-in's own call for tests.
package backend;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Supports {
    /** Messages per page of getTicketMessages. */
    static final int PAGE = 20;
    /** The support agent, author of the answers (no user of the app). */
    static final long AGENT_ID = -1;
    static final List<String> TOPICS = Arrays.asList("GENERAL", "BILLING", "TECHNICAL");

    /** A user's ticket: topic and state are RfSupportTicket's enum names. */
    static final class Ticket {
        long id;
        String topic;
        String state;
        long timestamp;
        long userId;
        /** Oldest first. */
        final List<Message> messages = new ArrayList<>();
    }

    /** A message of a ticket, by the user or the agent. */
    static final class Message {
        long id;
        String type;
        String text;
        long timestamp;
        long authorId;
        final Set<Long> readBy = new HashSet<>();
    }

    /** What uploadLogs received: the TimelineData of the user's stored locations and logs. */
    public static final class Logs {
        public final long userId;
        public final JsonElement locations;
        public final JsonElement logs;

        Logs(long userId, JsonElement locations, JsonElement logs) {
            this.userId = userId;
            this.locations = locations;
            this.logs = logs;
        }
    }

    private Supports() {
    }

    static void register(BackendServer server) {
        Store store = server.store;
        server.add("supports", "create", r -> {
            Store.User user = r.user();
            JsonObject o = r.object();
            String topic = Json.string(o, "topic");
            String text = Json.string(o, "message");
            if (!TOPICS.contains(topic) || text == null || text.trim().isEmpty()) {
                throw BackendServer.Answer.error("NOT_ALLOWED");
            }
            Ticket ticket = new Ticket();
            ticket.id = store.newId();
            ticket.topic = topic;
            ticket.state = "WAIT_SUPPORT";
            ticket.timestamp = System.currentTimeMillis();
            ticket.userId = user.id;
            add(store, ticket, user.id, "TEXT", text);
            JsonElement images = o.get("attachedImages");
            if (images != null && images.isJsonArray()) {
                for (JsonElement image : images.getAsJsonArray()) {
                    add(store, ticket, user.id, "IMAGE", image.getAsString());
                }
            }
            store.tickets.put(ticket.id, ticket);
            return json(store, ticket, user, false, null);
        });
        server.add("supports", "getAll", r -> {
            Store.User user = r.user();
            JsonArray all = new JsonArray();
            List<Ticket> tickets = new ArrayList<>(store.tickets.values());
            for (int i = tickets.size() - 1; i >= 0; i--) {
                if (tickets.get(i).userId == user.id) {
                    all.add(json(store, tickets.get(i), user, false, null));
                }
            }
            return all;
        });
        server.add("supports", "getTicketMessages", r -> {
            Store.User user = r.user();
            Ticket ticket = ticketOf(store, Json.number(r.object(), "ticketId"), user);
            return json(store, ticket, user, true, Json.string(r.object(), "cursor"));
        });
        server.add("supports", "addTicketMessage", r -> {
            Store.User user = r.user();
            Ticket ticket = ticketOf(store, Json.number(r.object(), "ticketId"), user);
            String type = Json.string(r.object(), "type");
            if (!"TEXT".equals(type) && !"IMAGE".equals(type)) {
                throw BackendServer.Answer.error("NOT_ALLOWED");
            }
            ticket.state = "WAIT_SUPPORT";
            return json(store, add(store, ticket, user.id, type, Json.string(r.object(), "text")), user);
        });
        server.add("supports", "markMessagesAsRead", r -> {
            Store.User user = r.user();
            Ticket ticket = ticketOf(store, Json.number(r.object(), "ticketId"), user);
            JsonElement ids = r.object().get("messageIds");
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    for (Message m : ticket.messages) {
                        if (m.id == id.getAsLong()) {
                            m.readBy.add(user.id);
                        }
                    }
                }
            }
            return "ok";
        });
        server.add("supports", "closeTicket", r -> {
            Store.User user = r.user();
            JsonElement id = r.body.get("object");
            Ticket ticket = ticketOf(store, id == null || !id.isJsonPrimitive() ? null : id.getAsLong(), user);
            ticket.state = "CLOSED";
            return json(store, ticket, user, false, null);
        });
        server.add("supports", "uploadLogs", r -> {
            Store.User user = r.user();
            store.supportLogs.add(new Logs(user.id, r.object().get("locations"), r.object().get("logs")));
            return "ok";
        });
    }

    /**
     * The support agent answers a ticket: the ticket waits for the user (WAIT_USER), and its socket
     * is pinged as the app's own clients do, so an open conversation reloads.
     */
    public static void answer(BackendServer server, long ticketId, String text) {
        synchronized (server) {
            Ticket ticket = server.store.tickets.get(ticketId);
            add(server.store, ticket, AGENT_ID, "TEXT", text);
            ticket.state = "WAIT_USER";
        }
        FirebaseDatabase.getInstance().getReference("chat-socket").child(String.valueOf(ticketId))
                .child("last-timestamp").setValue(ServerValue.TIMESTAMP);
    }

    /** The user's ticket, or the NOT_ALLOWED error. */
    private static Ticket ticketOf(Store store, Long id, Store.User user) {
        Ticket ticket = id == null ? null : store.tickets.get(id);
        if (ticket == null || ticket.userId != user.id) {
            throw BackendServer.Answer.error("NOT_ALLOWED");
        }
        return ticket;
    }

    private static Message add(Store store, Ticket ticket, long authorId, String type, String text) {
        Message m = new Message();
        m.id = store.newId();
        m.type = type;
        m.text = text;
        m.timestamp = Math.max(System.currentTimeMillis(),
                ticket.messages.isEmpty() ? 0 : ticket.messages.get(ticket.messages.size() - 1).timestamp + 1);
        m.authorId = authorId;
        m.readBy.add(authorId);
        ticket.messages.add(m);
        return m;
    }

    /** RfSupportTicket; with messages, the page before the cursor (oldest first) and the next cursor. */
    private static JsonObject json(Store store, Ticket ticket, Store.User viewer, boolean messages, String cursor) {
        JsonObject json = new JsonObject();
        json.addProperty("id", ticket.id);
        json.addProperty("topic", ticket.topic);
        json.addProperty("state", ticket.state);
        json.addProperty("timestamp", ticket.timestamp);
        json.add("lastMessage", json(store, ticket.messages.get(ticket.messages.size() - 1), viewer));
        if (messages) {
            int end = ticket.messages.size();
            if (cursor != null) {
                end = 0;
                while (end < ticket.messages.size() && !String.valueOf(ticket.messages.get(end).id).equals(cursor)) {
                    end++;
                }
            }
            int start = Math.max(0, end - PAGE);
            JsonArray page = new JsonArray();
            for (int i = start; i < end; i++) {
                page.add(json(store, ticket.messages.get(i), viewer));
            }
            json.add("messages", page);
            json.addProperty("cursor", start > 0 ? String.valueOf(ticket.messages.get(start).id) : null);
        }
        return json;
    }

    /** RfChatMessage as the viewer sees it. */
    private static JsonObject json(Store store, Message m, Store.User viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("id", m.id);
        json.addProperty("type", m.type);
        json.addProperty("message", m.text);
        json.addProperty("timestamp", m.timestamp);
        JsonObject author = new JsonObject();
        author.addProperty("id", m.authorId);
        if (m.authorId == AGENT_ID) {
            author.addProperty("name", "Support");
        } else {
            Store.User user = store.users.get(m.authorId);
            author.addProperty("name", user.name);
            author.addProperty("pictureUrl", user.pictureUrl);
        }
        json.add("user", author);
        json.addProperty("deleted", false);
        json.addProperty("read", m.readBy.contains(viewer.id));
        return json;
    }
}
