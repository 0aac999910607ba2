// Part of the stand-in backend (see BackendServer): the zones group. A zone has members
// (permissions): CREATOR (an admin: edits, invites, manages members) or MEMBER. Each zone's fit to
// billing is worked out from its admins' plans, as the app's BillingManager states the limits:
// members per plan (FREE 2, FAMILY 10, FRIENDS 100, BUSINESS 1000), 50 zones per admin, and several
// admins only when one of them pays (the app warns "at least one admin must have a plan that allows
// multiple admins").
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Zones {
    /** Zones per page of getAll/getNext, and members per page of a zone's details. */
    static final int ZONES_PAGE = 50;
    static final int MEMBERS_PAGE = 20;
    static final int MAX_ZONES = 50;
    static final String SORT = "STATE_TIMESTAMP";
    static final String[] PLANS = {"FREE", "FAMILY", "FRIENDS", "BUSINESS"};
    static final int[] PLAN_MEMBERS = {2, 10, 100, 1000};

    private static long lastTime;

    private Zones() {
    }

    static void register(BackendServer server) {
        Store store = server.store;
        server.add("zones", "create", r -> {
            Store.User user = r.user();
            if (createdZones(store, user.id) >= MAX_ZONES) {
                throw BackendServer.Answer.error("BILLING_PLAN_NOT_FIT");
            }
            Store.Zone zone = new Store.Zone();
            zone.id = store.newId();
            zone.timestamp = now();
            describe(zone, r.object());
            store.zones.put(zone.id, zone);
            Store.Permission creator = newPermission(store, zone, user, "CREATOR");
            creator.visibility = "ALL";
            touch(zone);
            return zone;
        });
        server.add("zones", "edit", r -> {
            Store.User user = r.user();
            Store.Zone zone = store.zoneOf(Json.number(r.object(), "id"), user);
            requireCreator(store, zone, user);
            describe(zone, r.object());
            touch(zone);
            return zone;
        });
        server.add("zones", "getAll", r -> allZones(store, r.user(), 0));
        server.add("zones", "getNext", r -> allZones(store, r.user(), offset(Json.string(r.object(), "cursor"))));
        server.add("zones", "getZoneDetails", r -> {
            Store.User user = r.user();
            return details(store, store.zoneOf(Json.number(r.object(), "id"), user), user, 0);
        });
        server.add("zones", "getZonesToCheck", r -> {
            Store.User user = r.user();
            JsonArray list = new JsonArray();
            for (Store.Permission p : store.permissionsOf(user.id)) {
                list.add(details(store, store.zones.get(p.zoneId), user, 0));
            }
            return list;
        });
        server.add("zones", "getZonePermissions", r -> {
            Store.User user = r.user();
            return details(store, store.zoneOf(Json.number(r.object(), "zoneId"), user), user,
                    offset(Json.string(r.object(), "cursor")));
        });
        server.add("zones", "editPermission", r -> {
            Store.User user = r.user();
            Store.Permission mine = store.permissions.get(Json.number(r.body, "id"));
            if (mine == null || !mine.valid || mine.userId != user.id) {
                throw BackendServer.Answer.error("NOT_ALLOWED");
            }
            Store.Zone zone = store.zoneOf(mine.zoneId, user);
            String value = Json.string(r.body, "value");
            switch (String.valueOf(Json.string(r.body, "key"))) {
                case "isNotify":
                    mine.notify = Boolean.parseBoolean(value);
                    break;
                case "isNotifyMyself":
                    mine.notifyMyself = Boolean.parseBoolean(value);
                    break;
                case "visibility":
                    if (!"ALL".equals(value) && !"CREATOR".equals(value) && !"NOBODY".equals(value)) {
                        throw BackendServer.Answer.error("NOT_ALLOWED");
                    }
                    mine.visibility = value;
                    break;
                default:
                    throw BackendServer.Answer.error("NOT_ALLOWED");
            }
            touch(zone);
            return details(store, zone, user, 0);
        });
        server.add("zones", "leave", r -> {
            Store.User user = r.user();
            Store.Permission mine = store.permissions.get(Json.number(r.object(), "id"));
            if (mine == null || !mine.valid || mine.userId != user.id) {
                throw BackendServer.Answer.error("NOT_ALLOWED");
            }
            Store.Zone zone = store.zoneOf(mine.zoneId, user);
            if ("CREATOR".equals(mine.type)) {
                // An admin's "leave" deletes the zone for all its members.
                zone.valid = false;
                for (Store.Permission p : store.members(zone.id)) {
                    p.valid = false;
                }
            } else {
                mine.valid = false;
            }
            touch(zone);
            return "ok";
        });
        server.add("zones", "updateAdmins", r -> {
            Store.User user = r.user();
            Store.Zone zone = store.zoneOf(Json.number(r.object(), "zoneId"), user);
            requireCreator(store, zone, user);
            List<Store.Permission> chosen = chosen(store, zone, r.object());
            boolean allowsMany = false;
            for (Store.Permission p : chosen) {
                allowsMany |= planRank(plan(store.users.get(p.userId))) > 0;
            }
            if (chosen.isEmpty() || (chosen.size() > 1 && !allowsMany)) {
                throw new BackendServer.Answer("warning", "NOT_ALLOWED_MULTIPLE_ZONE_ADMINS", null);
            }
            for (Store.Permission p : store.members(zone.id)) {
                p.type = chosen.contains(p) ? "CREATOR" : "MEMBER";
            }
            touch(zone);
            return details(store, zone, user, 0);
        });
        server.add("zones", "removeMembers", r -> {
            Store.User user = r.user();
            Store.Zone zone = store.zoneOf(Json.number(r.object(), "zoneId"), user);
            requireCreator(store, zone, user);
            List<Store.Permission> chosen = chosen(store, zone, r.object());
            for (Store.Permission p : chosen) {
                if (p.userId == user.id) {
                    throw new BackendServer.Answer("warning", "CANNOT_REMOVE_ITSELF", details(store, zone, user, 0));
                }
            }
            for (Store.Permission p : chosen) {
                p.valid = false;
            }
            touch(zone);
            return details(store, zone, user, 0);
        });
        server.add("zones", "generateInvites", r -> {
            Store.User user = r.user();
            JsonObject o = r.object();
            Store.Permission mine = store.permissions.get(Json.number(o, "permissionId"));
            if (mine == null || !mine.valid || mine.userId != user.id) {
                throw BackendServer.Answer.error("NOT_ALLOWED");
            }
            Store.Zone zone = store.zoneOf(mine.zoneId, user);
            requireCreator(store, zone, user);
            JsonArray list = new JsonArray();
            if ("share_link".equals(Json.string(o, "type"))) {
                Store.Invite link = null;
                for (Store.Invite invite : store.invites.values()) {
                    if (invite.valid && invite.zoneId == zone.id && !"CONTACT".equals(invite.type)) {
                        link = invite;
                    }
                }
                if (link == null) {
                    link = newInvite(store, zone, user, Json.bool(o, "manualApprove") ? "SHARE_LINK_PRIVATE" : "SHARE_LINK_PUBLIC");
                }
                list.add(invite(store, link));
            } else if ("contacts".equals(Json.string(o, "type"))) {
                JsonArray ids = o.has("userIds") && o.get("userIds").isJsonArray() ? o.getAsJsonArray("userIds") : new JsonArray();
                for (JsonElement id : ids) {
                    Store.User invitee = store.users.get(id.getAsLong());
                    if (invitee == null || store.permission(zone.id, invitee.id) != null) {
                        continue;
                    }
                    Store.Invite invite = null;
                    for (Store.Invite i : store.invites.values()) {
                        if (i.valid && i.zoneId == zone.id && "CONTACT".equals(i.type) && invitee.id.equals(i.inviteeId)) {
                            invite = i;
                        }
                    }
                    if (invite == null) {
                        invite = newInvite(store, zone, user, "CONTACT");
                        invite.inviteeId = invitee.id;
                    }
                    list.add(invite(store, invite));
                }
            } else {
                throw BackendServer.Answer.error("NOT_ALLOWED");
            }
            return list;
        });
        server.add("zones", "updateInvite", r -> {
            Store.User user = r.user();
            Store.Invite invite = store.invites.get(Json.number(r.body, "id"));
            if (invite == null || !invite.valid) {
                throw BackendServer.Answer.error("NOT_ALLOWED");
            }
            Store.Zone zone = store.zoneOf(invite.zoneId, user);
            requireCreator(store, zone, user);
            boolean on = Boolean.parseBoolean(Json.string(r.body, "value"));
            switch (String.valueOf(Json.string(r.body, "key"))) {
                case "manual_approve":
                    if (!"CONTACT".equals(invite.type)) {
                        invite.type = on ? "SHARE_LINK_PRIVATE" : "SHARE_LINK_PUBLIC";
                    }
                    break;
                case "assign_admin":
                    invite.inviteeRole = on ? "CREATOR" : "MEMBER";
                    break;
                case "revoke":
                    invite.valid = !on;
                    break;
                default:
                    throw BackendServer.Answer.error("NOT_ALLOWED");
            }
            return invite(store, invite);
        });
        server.add("zones", "getInviteDetails", r -> {
            Store.User user = r.user();
            Store.Invite invite = inviteBySecret(store, Json.string(r.body, "object"));
            if (invite == null) {
                throw new BackendServer.Answer("warning", "INVITE_NOT_FOUND", null);
            }
            Store.Zone zone = store.zones.get(invite.zoneId);
            if (!zone.valid) {
                throw new BackendServer.Answer("warning", "ZONE_NOT_EXIST", null);
            }
            if ("CONTACT".equals(invite.type) && !user.id.equals(invite.inviteeId)) {
                throw new BackendServer.Answer("warning", "INVITE_NOT_FIT", null);
            }
            if (store.permission(zone.id, user.id) != null) {
                throw new BackendServer.Answer("warning", "PERMISSION_ALREADY_EXIST", null);
            }
            JsonObject answer = details(store, zone, user, 0);
            answer.addProperty("inviteId", invite.id);
            answer.addProperty("inviteeRole", invite.inviteeRole);
            answer.addProperty("inviteType", invite.type);
            return answer;
        });
        server.add("zones", "join", r -> {
            Store.User user = r.user();
            JsonObject o = r.object();
            Store.Invite invite = inviteBySecret(store, Json.string(o, "inviteCode"));
            if (invite == null || !store.zones.get(invite.zoneId).valid) {
                throw new BackendServer.Answer("warning", "INVITE_NOT_FOUND", null);
            }
            Store.Zone zone = store.zones.get(invite.zoneId);
            if ("CONTACT".equals(invite.type) && !user.id.equals(invite.inviteeId)) {
                throw new BackendServer.Answer("warning", "INVITE_NOT_FIT", null);
            }
            if (store.permission(zone.id, user.id) != null) {
                throw new BackendServer.Answer("warning", "PERMISSION_ALREADY_EXIST", null);
            }
            if ("SHARE_LINK_PRIVATE".equals(invite.type)) {
                for (Store.InviteRequest request : store.inviteRequests.values()) {
                    if (request.valid && request.zoneId == zone.id && request.requesterId == user.id) {
                        throw new BackendServer.Answer("warning", "INVITE_ALREADY_REQUESTED_OR_INACTIVE_ZONE", null);
                    }
                }
                Store.InviteRequest request = new Store.InviteRequest();
                request.id = store.newId();
                request.timestamp = now();
                request.zoneId = zone.id;
                request.requesterId = user.id;
                request.inviteId = invite.id;
                store.inviteRequests.put(request.id, request);
                throw new BackendServer.Answer("warning", "INVITE_REQUESTED", null);
            }
            if (!fitsOneMore(store, zone)) {
                throw new BackendServer.Answer("warning", "BILLING_PLAN_OF_CREATOR_NOT_FIT", null);
            }
            Store.Permission p = newPermission(store, zone, user, invite.inviteeRole);
            p.notify = Json.bool(o, "isNotify");
            p.notifyMyself = Json.bool(o, "isNotifyMyself");
            String visibility = Json.string(o, "visibilityType");
            p.visibility = visibility == null ? "ALL" : visibility;
            if ("CONTACT".equals(invite.type)) {
                invite.valid = false;
            }
            return "ok";
        });
        server.add("zones", "checkInOut", r -> {
            Store.User user = r.user();
            JsonElement list = r.body.get("object");
            if (list != null && list.isJsonArray()) {
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject change = e.getAsJsonObject();
                    Store.Permission p = store.permissions.get(Json.number(change, "permissionId"));
                    Store.Zone zone = p == null ? null : store.zones.get(p.zoneId);
                    if (p == null || !p.valid || p.userId != user.id || !zone.valid || billingProblem(store, zone) != null) {
                        continue;
                    }
                    Long timestamp = Json.number(change, "timestamp");
                    checkInOut(store, zone, p, Json.bool(change, "inZone"), timestamp == null ? now() : timestamp);
                }
            }
            JsonArray zones = new JsonArray();
            for (Store.Permission p : store.permissionsOf(user.id)) {
                zones.add(details(store, store.zones.get(p.zoneId), user, 0));
            }
            return zones;
        });
        server.add("zones", "getHistory", r -> {
            Store.User user = r.user();
            JsonObject o = r.object();
            Store.Zone zone = reportZone(store, Json.number(o, "zoneId"), user);
            List<Store.Event> events = new ArrayList<>();
            for (Store.Event event : visibleEvents(store, zone)) {
                events.add(0, event);
            }
            int from = offset(Json.string(o, "cursor"));
            JsonArray states = new JsonArray();
            for (int i = from; i < Math.min(events.size(), from + HISTORY_PAGE); i++) {
                Store.Event event = events.get(i);
                JsonObject state = new JsonObject();
                state.addProperty("inZone", "IN".equals(event.state));
                state.addProperty("timestamp", event.timestamp);
                state.add("user", publicUser(store.users.get(event.userId)));
                states.add(state);
            }
            JsonObject answer = new JsonObject();
            answer.add("zone", BackendServer.GSON.toJsonTree(zone));
            answer.add("states", states);
            answer.addProperty("cursor", from + HISTORY_PAGE < events.size() ? String.valueOf(from + HISTORY_PAGE) : null);
            return answer;
        });
        server.add("zones", "getPermissionsForReport", r -> {
            Store.User user = r.user();
            Store.Zone zone = reportZone(store, Json.number(r.body, "object"), user, new JsonArray());
            JsonArray users = new JsonArray();
            for (Store.Permission p : store.members(zone.id)) {
                users.add(publicUser(store.users.get(p.userId)));
            }
            return users;
        });
        server.add("zones", "getReport", r -> {
            Store.User user = r.user();
            JsonObject o = r.object();
            Store.Zone zone = reportZone(store, Json.number(o, "zoneId"), user, new JsonObject());
            Long start = Json.number(o, "startTimestamp");
            Long end = Json.number(o, "endTimestamp");
            return report(store, zone, eventsBetween(store, zone, start, end, true));
        });
        server.add("zones", "countEventsInZone", r -> {
            Store.User user = r.user();
            JsonObject o = r.object();
            Store.Zone zone = reportZone(store, Json.number(o, "zoneId"), user, com.google.gson.JsonParser.parseString("{\"total\":0}"));
            JsonObject answer = new JsonObject();
            answer.addProperty("total", eventsBetween(store, zone, Json.number(o, "startTimestamp"), Json.number(o, "endTimestamp"), false).size());
            return answer;
        });
        server.add("zones", "getReportPortion", r -> {
            Store.User user = r.user();
            JsonObject o = r.object();
            Store.Zone zone = reportZone(store, Json.number(o, "zoneId"), user,
                    com.google.gson.JsonParser.parseString("{\"userIdToPermission\":{},\"checked\":0,\"cursor\":null}"));
            List<Store.Event> events = eventsBetween(store, zone, Json.number(o, "startTimestamp"), Json.number(o, "endTimestamp"), false);
            int from = offset(Json.string(o, "cursor"));
            List<Store.Event> page = events.subList(Math.min(from, events.size()), Math.min(events.size(), from + REPORT_PAGE));
            JsonObject answer = new JsonObject();
            answer.add("userIdToPermission", report(store, zone, page));
            answer.addProperty("checked", page.size());
            answer.addProperty("cursor", from + REPORT_PAGE < events.size() ? String.valueOf(from + REPORT_PAGE) : null);
            return answer;
        });
    }

    static final int HISTORY_PAGE = 30;
    static final int REPORT_PAGE = 100;

    /** The permissions of the zone whose ids the request lists under "permissions". */
    private static List<Store.Permission> chosen(Store store, Store.Zone zone, JsonObject o) {
        List<Store.Permission> list = new ArrayList<>();
        if (o.has("permissions") && o.get("permissions").isJsonArray()) {
            for (JsonElement id : o.getAsJsonArray("permissions")) {
                Store.Permission p = id.isJsonNull() ? null : store.permissions.get(id.getAsLong());
                if (p != null && p.valid && p.zoneId == zone.id && !list.contains(p)) {
                    list.add(p);
                }
            }
        }
        return list;
    }

    static Store.Invite newInvite(Store store, Store.Zone zone, Store.User creator, String type) {
        Store.Invite invite = new Store.Invite();
        invite.id = store.newId();
        invite.type = type;
        // The app takes a 6-character code, alone or as the last part of a link BASE_URL/join/<code>.
        invite.secret = java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 6);
        invite.timestamp = now();
        invite.zoneId = zone.id;
        invite.creatorId = creator.id;
        store.invites.put(invite.id, invite);
        return invite;
    }

    static Store.Invite inviteBySecret(Store store, String secret) {
        for (Store.Invite invite : store.invites.values()) {
            if (invite.valid && invite.secret.equals(secret)) {
                return invite;
            }
        }
        return null;
    }

    /** Records a member's entry or exit: the permission's state and one history event. */
    static void checkInOut(Store store, Store.Zone zone, Store.Permission p, boolean in, long timestamp) {
        p.state = in ? "IN" : "OUT";
        p.stateTimestamp = timestamp;
        Store.Event event = new Store.Event();
        event.id = store.newId();
        event.state = p.state;
        event.timestamp = timestamp;
        event.zoneId = zone.id;
        event.userId = p.userId;
        event.permissionId = p.id;
        store.events.add(event);
        for (Store.Contact c : store.contacts.values()) {
            if (c.userId == p.userId) {
                c.stateTimestamp = timestamp;
            }
        }
        touch(zone);
    }

    /**
     * The zone of a history or report request: admins only (warning NOT_ALLOWED), and only while
     * the zone fits its billing (warning BILLING_PLAN_NOT_FIT).
     */
    private static Store.Zone reportZone(Store store, Long zoneId, Store.User user) {
        return reportZone(store, zoneId, user, null);
    }

    /** As above; a warning carries empty, the answer's data with nothing in it (the report screens read it). */
    private static Store.Zone reportZone(Store store, Long zoneId, Store.User user, JsonElement empty) {
        Store.Zone zone = store.zoneOf(zoneId, user);
        if (!"CREATOR".equals(store.permission(zone.id, user.id).type)) {
            throw new BackendServer.Answer("warning", "NOT_ALLOWED", empty);
        }
        if (billingProblem(store, zone) != null) {
            throw new BackendServer.Answer("warning", "BILLING_PLAN_NOT_FIT", empty);
        }
        return zone;
    }

    /** The zone's events, oldest first, of the members whose state admins may see (not NOBODY). */
    private static List<Store.Event> visibleEvents(Store store, Store.Zone zone) {
        List<Store.Event> list = new ArrayList<>();
        for (Store.Event event : store.events) {
            Store.Permission p = store.permissions.get(event.permissionId);
            if (event.zoneId == zone.id && !"NOBODY".equals(p.visibility)) {
                list.add(event);
            }
        }
        list.sort(Comparator.comparingLong(event -> event.timestamp));
        return list;
    }

    /** The visible events within [start, end]; with before, also each member's last one before start. */
    private static List<Store.Event> eventsBetween(Store store, Store.Zone zone, Long start, Long end, boolean before) {
        long from = start == null ? Long.MIN_VALUE : start;
        long to = end == null ? Long.MAX_VALUE : end;
        List<Store.Event> list = new ArrayList<>();
        java.util.Map<Long, Store.Event> lastBefore = new java.util.LinkedHashMap<>();
        for (Store.Event event : visibleEvents(store, zone)) {
            if (event.timestamp < from) {
                lastBefore.put(event.userId, event);
            } else if (event.timestamp <= to) {
                list.add(event);
            }
        }
        if (before) {
            list.addAll(0, lastBefore.values());
        }
        return list;
    }

    /**
     * Map of user id to PermissionAndUser {user, permission, stateLogs}: every member of the zone
     * (with no logs where there is nothing) and whoever else these events are of.
     */
    private static JsonObject report(Store store, Store.Zone zone, List<Store.Event> events) {
        JsonObject map = new JsonObject();
        for (Store.Permission p : store.members(zone.id)) {
            map.add(String.valueOf(p.userId), reportEntry(store, p));
        }
        for (Store.Event event : events) {
            String key = String.valueOf(event.userId);
            if (!map.has(key)) {
                map.add(key, reportEntry(store, store.permissions.get(event.permissionId)));
            }
            JsonObject log = new JsonObject();
            log.addProperty("timestamp", event.timestamp);
            log.addProperty("inZone", "IN".equals(event.state));
            map.getAsJsonObject(key).getAsJsonArray("stateLogs").add(log);
        }
        return map;
    }

    private static JsonObject reportEntry(Store store, Store.Permission p) {
        JsonObject entry = new JsonObject();
        entry.add("user", publicUser(store.users.get(p.userId)));
        JsonObject permission = new JsonObject();
        permission.addProperty("id", p.id);
        permission.addProperty("type", p.type);
        permission.addProperty("visibility", p.visibility);
        permission.addProperty("state", p.state);
        permission.addProperty("stateTimestamp", p.stateTimestamp);
        entry.add("permission", permission);
        entry.add("stateLogs", new JsonArray());
        return entry;
    }

    // ---- answers ----------------------------------------------------------------------------

    /** RfAllZones: a page of the user's zones, invites to them and requests waiting for them. */
    static JsonObject allZones(Store store, Store.User user, int from) {
        List<Store.Zone> zones = new ArrayList<>();
        for (Store.Permission p : store.permissionsOf(user.id)) {
            zones.add(store.zones.get(p.zoneId));
        }
        zones.sort(Comparator.comparingLong((Store.Zone z) -> z.lastUpdate).reversed());
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(zones.size(), from + ZONES_PAGE); i++) {
            page.add(details(store, zones.get(i), user, 0));
        }
        JsonObject answer = new JsonObject();
        answer.add("zones", page);
        answer.addProperty("cursor", from + ZONES_PAGE < zones.size() ? String.valueOf(from + ZONES_PAGE) : null);
        answer.add("invites", invitesTo(store, user));
        answer.add("inviteRequests", requestsFor(store, user));
        answer.addProperty("currentUserBillingPlan", plan(user));
        answer.addProperty("totalCreatedZones", createdZones(store, user.id));
        return answer;
    }

    /** RfZoneDetails of a zone as the viewer sees it, with the page of members from this offset. */
    static JsonObject details(Store store, Store.Zone zone, Store.User viewer, int from) {
        List<Store.Permission> members = store.members(zone.id);
        Store.Permission mine = store.permission(zone.id, viewer.id);
        boolean viewerIsCreator = mine != null && "CREATOR".equals(mine.type);
        List<Store.Permission> sorted = new ArrayList<>(members);
        sorted.sort(Comparator.comparingLong((Store.Permission p) -> p.stateTimestamp == null ? 0 : p.stateTimestamp).reversed());
        JsonArray page = new JsonArray();
        JsonArray creators = new JsonArray();
        int totalIn = 0;
        for (int i = 0; i < sorted.size(); i++) {
            Store.Permission p = sorted.get(i);
            JsonObject json = permission(store, zone, p, viewer, viewerIsCreator);
            if (i >= from && i < from + MEMBERS_PAGE) {
                page.add(json);
            }
            if ("CREATOR".equals(p.type)) {
                creators.add(json);
            }
            if ("IN".equals(json.get("state").getAsString())) {
                totalIn++;
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("zone", BackendServer.GSON.toJsonTree(zone));
        JsonObject problem = billingProblem(store, zone);
        answer.addProperty("fitToBilling", problem == null);
        answer.add("billingProblemDetails", problem);
        answer.add("permissions", page);
        answer.add("creators", creators);
        if (mine != null) {
            answer.add("myPermission", permission(store, zone, mine, viewer, viewerIsCreator));
            answer.addProperty("unreadMessages", mine.unreadMessages);
        }
        answer.addProperty("lastUpdate", zone.lastUpdate);
        answer.addProperty("totalPermissions", members.size());
        answer.addProperty("totalIn", totalIn);
        answer.addProperty("cursor", from + MEMBERS_PAGE < members.size() ? String.valueOf(from + MEMBERS_PAGE) : null);
        answer.addProperty("sort", SORT);
        return answer;
    }

    /**
     * RfPermission as the viewer sees it: the state is hidden (UNKNOWN) when the member's
     * visibility is NOBODY, or CREATOR and the viewer is no admin; the contact is the viewer's
     * entry for that member.
     */
    static JsonObject permission(Store store, Store.Zone zone, Store.Permission p, Store.User viewer, boolean viewerIsCreator) {
        JsonObject json = BackendServer.GSON.toJsonTree(p).getAsJsonObject();
        boolean own = p.userId == viewer.id;
        if (!own && ("NOBODY".equals(p.visibility) || ("CREATOR".equals(p.visibility) && !viewerIsCreator))) {
            json.addProperty("state", "UNKNOWN");
            json.remove("stateTimestamp");
        }
        Store.User user = store.users.get(p.userId);
        json.add("publicUser", publicUser(user));
        json.addProperty("locationSettings", locationSettings(store, user));
        Store.Contact contact = own ? null : store.findContact(viewer.id, p.userId);
        if (contact != null && contact.added) {
            json.add("contact", Contacts.contact(store, contact));
        }
        json.addProperty("zoneUpdateTimestamp", String.valueOf(zone.lastUpdate));
        return json;
    }

    /** RfUser with only what others may see: id, name, picture. */
    static JsonObject publicUser(Store.User user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("name", user.name);
        json.addProperty("pictureUrl", user.pictureUrl);
        return json;
    }

    /** What the user's last signed-in device said of its location settings. */
    static String locationSettings(Store store, Store.User user) {
        Store.Device last = null;
        for (Store.Device d : store.devices.values()) {
            if (d.valid && d.userId == user.id) {
                last = d;
            }
        }
        if (last == null) {
            return "NO_DEVICE_REGISTERED";
        }
        String settings = last.information == null ? null : Json.string(last.information, "locationSettings");
        return settings == null ? "OK" : settings;
    }

    /** RfInvite list: the CONTACT invites sent to the user into zones the user is not in. */
    static JsonArray invitesTo(Store store, Store.User user) {
        JsonArray list = new JsonArray();
        for (Store.Invite invite : store.invites.values()) {
            Store.Zone zone = store.zones.get(invite.zoneId);
            if (invite.valid && "CONTACT".equals(invite.type) && invite.inviteeId != null && invite.inviteeId == user.id
                    && zone.valid && store.permission(zone.id, user.id) == null) {
                list.add(invite(store, invite));
            }
        }
        return list;
    }

    static JsonObject invite(Store store, Store.Invite invite) {
        JsonObject json = BackendServer.GSON.toJsonTree(invite).getAsJsonObject();
        json.add("creator", publicUser(store.users.get(invite.creatorId)));
        json.add("zone", BackendServer.GSON.toJsonTree(store.zones.get(invite.zoneId)));
        return json;
    }

    /** RfInviteRequest list: requests waiting in the zones the user administers. */
    static JsonArray requestsFor(Store store, Store.User user) {
        JsonArray list = new JsonArray();
        for (Store.InviteRequest request : store.inviteRequests.values()) {
            Store.Permission mine = store.permission(request.zoneId, user.id);
            if (request.valid && mine != null && "CREATOR".equals(mine.type) && store.zones.get(request.zoneId).valid) {
                JsonObject json = BackendServer.GSON.toJsonTree(request).getAsJsonObject();
                json.add("zone", BackendServer.GSON.toJsonTree(store.zones.get(request.zoneId)));
                json.add("requester", publicUser(store.users.get(request.requesterId)));
                list.add(json);
            }
        }
        return list;
    }

    // ---- billing ----------------------------------------------------------------------------

    /** The user's plan, FREE once a paid or trial plan has ended. */
    static String plan(Store.User user) {
        if (user.billingPlanEndTime != null && user.billingPlanEndTime < System.currentTimeMillis()) {
            return "FREE";
        }
        return user.billingPlan == null ? "FREE" : user.billingPlan;
    }

    static int planRank(String plan) {
        for (int i = 0; i < PLANS.length; i++) {
            if (PLANS[i].equals(plan)) {
                return i;
            }
        }
        return 0;
    }

    /** How many members the plan allows in one zone. */
    static int maxMembers(String plan) {
        return PLAN_MEMBERS[planRank(plan)];
    }

    /** Zones the user administers (valid CREATOR permissions in valid zones). */
    static int createdZones(Store store, long userId) {
        int n = 0;
        for (Store.Permission p : store.permissionsOf(userId)) {
            if ("CREATOR".equals(p.type)) {
                n++;
            }
        }
        return n;
    }

    /** The highest plan among the zone's admins. */
    static String highestPlan(Store store, Store.Zone zone) {
        String best = "FREE";
        for (Store.Permission p : store.members(zone.id)) {
            String plan = plan(store.users.get(p.userId));
            if ("CREATOR".equals(p.type) && planRank(plan) > planRank(best)) {
                best = plan;
            }
        }
        return best;
    }

    /**
     * RfBillingProblemDetails when the zone exceeds its admins' plans, else null: more members
     * than the highest admin plan allows, several admins on FREE plans only (FREE allows one), or
     * no admin for whom it is within their first 50 zones.
     */
    static JsonObject billingProblem(Store store, Store.Zone zone) {
        List<Store.Permission> members = store.members(zone.id);
        String highest = highestPlan(store, zone);
        if (members.size() > maxMembers(highest)) {
            return problem("NOT_ALLOWED_NUMBER_OF_MEMBERS", highest, members.size(), maxMembers(highest));
        }
        int admins = 0;
        for (Store.Permission p : members) {
            if ("CREATOR".equals(p.type)) {
                admins++;
            }
        }
        if (admins > 1 && planRank(highest) == 0) {
            return problem("NOT_ALLOWED_MULTIPLE_ZONE_ADMINS", highest, admins, 1);
        }
        int fewest = Integer.MAX_VALUE;
        for (Store.Permission p : members) {
            if (!"CREATOR".equals(p.type)) {
                continue;
            }
            int rank = 0;
            for (Store.Permission q : store.permissionsOf(p.userId)) {
                if ("CREATOR".equals(q.type) && q.zoneId <= zone.id) {
                    rank++;
                }
            }
            if (rank <= MAX_ZONES) {
                return null;
            }
            fewest = Math.min(fewest, createdZones(store, p.userId));
        }
        if (admins == 0) {
            return null;
        }
        return problem(admins > 1 ? "NO_ONE_ZONE_ADMIN_FITS_TO_AMOUNT_OF_OWNED_ZONES" : "NOT_ALLOWED_NUMBER_OF_ZONES",
                highest, fewest, MAX_ZONES);
    }

    private static JsonObject problem(String code, String highestPlan, int actual, int possible) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("highestPlan", highestPlan);
        json.addProperty("actualValue", actual);
        json.addProperty("possibleValue", possible);
        return json;
    }

    /** Whether one more member still fits the plans of the zone's admins. */
    static boolean fitsOneMore(Store store, Store.Zone zone) {
        return store.members(zone.id).size() + 1 <= maxMembers(highestPlan(store, zone));
    }

    // ---- changes ----------------------------------------------------------------------------

    static Store.Permission newPermission(Store store, Store.Zone zone, Store.User user, String type) {
        Store.Permission p = new Store.Permission();
        p.id = store.newId();
        p.zoneId = zone.id;
        p.userId = user.id;
        p.type = type;
        p.timestamp = now();
        p.stateTimestamp = p.timestamp;
        store.permissions.put(p.id, p);
        for (Store.Permission other : store.members(zone.id)) {
            if (other.userId != user.id) {
                store.contact(user.id, other.userId);
                store.contact(other.userId, user.id);
            }
        }
        touch(zone);
        return p;
    }

    static void requireCreator(Store store, Store.Zone zone, Store.User user) {
        Store.Permission mine = store.permission(zone.id, user.id);
        if (mine == null || !"CREATOR".equals(mine.type)) {
            throw BackendServer.Answer.error("NOT_ALLOWED");
        }
    }

    /** Marks a change in the zone, so the app's lists put it first and refresh it. */
    static void touch(Store.Zone zone) {
        zone.lastUpdate = now();
    }

    /** The time in milliseconds, strictly increasing between calls. */
    static synchronized long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    /** Takes the zone's own fields from the app's Zone model sent in the request. */
    private static void describe(Store.Zone zone, JsonObject o) {
        zone.name = Json.string(o, "name");
        zone.description = Json.string(o, "description");
        zone.pictureUrl = Json.string(o, "pictureUrl");
        zone.type = Json.string(o, "type");
        zone.category = o.has("category") && !o.get("category").isJsonNull() ? Json.string(o, "category") : "OTHER";
        zone.centerLat = decimal(o, "centerLat");
        zone.centerLng = decimal(o, "centerLng");
        zone.radius = decimal(o, "radius");
        String polygon = Json.string(o, "polygon");
        zone.polygon = polygon == null ? "[]" : polygon;
    }

    private static double decimal(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static int offset(String cursor) {
        try {
            return cursor == null ? 0 : Integer.parseInt(cursor);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
