// Part of the stand-in backend (see BackendServer): the contacts group. Two users become each
// other's contacts when they share a zone (Zones links the members); a user may remove a contact,
// add one back, and mute its notifications. Also the answers to zone invites and join requests.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Contacts {
    /** Contacts per page of getContacts. */
    static final int PAGE = 50;

    private Contacts() {
    }

    static void register(BackendServer server) {
        Store store = server.store;
        server.add("contacts", "getContacts", r -> {
            Store.User user = r.user();
            JsonObject o = r.object();
            List<JsonObject> all = new ArrayList<>();
            for (Store.Contact c : store.contacts.values()) {
                if (c.ownerId == user.id && c.userId != user.id && c.added) {
                    all.add(information(store, user, c.userId));
                }
            }
            all.sort(Comparator.comparingLong((JsonObject i) -> stateTimestamp(i)).reversed());
            int from = Zones.offset(Json.string(o, "cursor"));
            JsonArray list = new JsonArray();
            // The user's own entry comes on top of the page, outside the paging: the app asks for
            // it with the first page only, and for the next pages by the cursor alone.
            if (Json.bool(o, "includeMyself")) {
                list.add(information(store, user, user.id));
            }
            for (int i = from; i < Math.min(all.size(), from + PAGE); i++) {
                list.add(all.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            answer.addProperty("cursor", from + PAGE < all.size() ? String.valueOf(from + PAGE) : null);
            return answer;
        });
        server.add("contacts", "getContactInformation", r -> {
            Store.User user = r.user();
            return information(store, user, existing(store, Json.number(r.body, "object")).id);
        });
        server.add("contacts", "getPublicUser", r -> {
            r.user();
            return Zones.publicUser(existing(store, Json.number(r.body, "object")));
        });
        server.add("contacts", "toggleContact", r -> {
            Store.User user = r.user();
            Store.User other = existing(store, Json.number(r.object(), "userId"));
            if (other.id.equals(user.id)) {
                throw BackendServer.Answer.error("NOT_ALLOWED");
            }
            store.contact(user.id, other.id).added = Json.bool(r.object(), "add");
            return information(store, user, other.id);
        });
        server.add("contacts", "unMuteContact", r -> {
            Store.User user = r.user();
            Store.User other = existing(store, Json.number(r.object(), "targetUserId"));
            Store.Contact c = store.findContact(user.id, other.id);
            if (c == null || !c.added) {
                throw BackendServer.Answer.error("NOT_ALLOWED");
            }
            c.muted = Json.bool(r.object(), "mute");
            return information(store, user, other.id);
        });
        server.add("contacts", "rejectInvite", r -> {
            Store.User user = r.user();
            Store.Invite invite = store.invites.get(Json.number(r.body, "object"));
            if (invite == null || !invite.valid || !user.id.equals(invite.inviteeId)) {
                throw BackendServer.Answer.error("NOT_ALLOWED");
            }
            invite.valid = false;
            return Zones.invite(store, invite);
        });
        server.add("contacts", "resolveInviteRequest", r -> {
            Store.User user = r.user();
            JsonObject o = r.object();
            Store.InviteRequest request = store.inviteRequests.get(Json.number(o, "id"));
            if (request == null || !request.valid) {
                throw BackendServer.Answer.error("NOT_ALLOWED");
            }
            Store.Zone zone = store.zoneOf(request.zoneId, user);
            Zones.requireCreator(store, zone, user);
            Store.User requester = store.users.get(request.requesterId);
            if (Json.bool(o, "isAccept") && store.permission(zone.id, requester.id) == null) {
                if (!Zones.fitsOneMore(store, zone)) {
                    throw new BackendServer.Answer("warning", "BILLING_PLAN_OF_CREATOR_NOT_FIT", null);
                }
                Zones.newPermission(store, zone, requester, store.invites.get(request.inviteId).inviteeRole);
            }
            request.valid = false;
            return "ok";
        });
    }

    private static Store.User existing(Store store, Long id) {
        Store.User user = id == null ? null : store.users.get(id);
        if (user == null) {
            throw BackendServer.Answer.error("NOT_ALLOWED");
        }
        return user;
    }

    /** RfContact: the owner's entry, named after the user unless the owner named it. */
    static JsonObject contact(Store store, Store.Contact c) {
        JsonObject json = BackendServer.GSON.toJsonTree(c).getAsJsonObject();
        if (c.name == null) {
            json.addProperty("name", store.users.get(c.userId).name);
        }
        if (c.stateTimestamp == null) {
            json.addProperty("stateTimestamp", c.timestamp);
        }
        return json;
    }

    private static long stateTimestamp(JsonObject information) {
        JsonObject contact = information.getAsJsonObject("contact");
        return contact == null ? 0 : contact.get("stateTimestamp").getAsLong();
    }

    /**
     * RfContactInformation of a user as the viewer sees it: the zones they share (all the
     * viewer's zones for the viewer itself) with that user's permission in each, the user's last
     * device's location settings and last location time, the viewer's contact entry (null when
     * removed or never made), and whether their shared zones fit billing.
     */
    static JsonObject information(Store store, Store.User viewer, long userId) {
        Store.User user = store.users.get(userId);
        JsonArray zoneAndStates = new JsonArray();
        boolean anyFit = false;
        for (Store.Permission mine : store.permissionsOf(viewer.id)) {
            Store.Permission theirs = store.permission(mine.zoneId, userId);
            if (theirs == null) {
                continue;
            }
            Store.Zone zone = store.zones.get(mine.zoneId);
            boolean viewerIsCreator = "CREATOR".equals(mine.type);
            JsonArray creators = new JsonArray();
            for (Store.Permission p : store.members(zone.id)) {
                if ("CREATOR".equals(p.type)) {
                    creators.add(Zones.permission(store, zone, p, viewer, viewerIsCreator));
                }
            }
            boolean fit = Zones.billingProblem(store, zone) == null;
            anyFit |= fit;
            JsonObject zoneAndState = new JsonObject();
            zoneAndState.add("zone", BackendServer.GSON.toJsonTree(zone));
            zoneAndState.add("creators", creators);
            zoneAndState.add("userPermission", Zones.permission(store, zone, theirs, viewer, viewerIsCreator));
            zoneAndState.addProperty("fitToBilling", fit);
            zoneAndStates.add(zoneAndState);
        }
        JsonObject answer = new JsonObject();
        answer.add("user", Zones.publicUser(user));
        answer.add("zoneAndStates", zoneAndStates);
        answer.addProperty("locationSettings", Zones.locationSettings(store, user));
        Store.Device device = lastDevice(store, user);
        if (device != null && device.information != null) {
            answer.addProperty("lastKnownLocation", Json.number(device.information, "lastKnownLocation"));
        }
        Store.Contact c = userId == viewer.id ? store.contact(viewer.id, viewer.id) : store.findContact(viewer.id, userId);
        if (c != null && c.added) {
            answer.add("contact", contact(store, c));
        }
        answer.addProperty("fitToBilling", anyFit || zoneAndStates.size() == 0);
        return answer;
    }

    static Store.Device lastDevice(Store store, Store.User user) {
        Store.Device last = null;
        for (Store.Device d : store.devices.values()) {
            if (d.valid && d.userId == user.id) {
                last = d;
            }
        }
        return last;
    }
}
