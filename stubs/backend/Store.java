// Part of the stand-in backend (see BackendServer): what the requests stored, in memory. Field
// names are the JSON names of the app's retrofit models (RfUser, RfProfileInformation, Device,
// Zone, RfPermission, RfInvite, RfContact); transient fields are the server's own bookkeeping.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Store {

    public static final class User {
        public Long id;
        public String email;
        public String provider;
        public String name;
        public String pictureUrl;
        public String billingPlan = "FREE";
        public Long birthday;
        public Long billingPlanEndTime;
        /** Where the user is (a real server geolocates the sign-in); here this machine's locale country. */
        public String country = java.util.Locale.getDefault().getCountry();
        public boolean hasNewsletterSubscription;
        transient String uid;
        transient boolean emailVerified;
    }

    public static final class Device {
        public Long id;
        public String deviceId;
        public String fcmToken;
        public String manufacturer;
        public String model;
        public String osVersion;
        public String platform;
        public String appVersion;
        public String secret;
        public String status = "ACTIVE";
        public boolean valid = true;
        public Long timestamp;
        transient long userId;
        /** The device information last sent (battery, permissions, language, location settings). */
        transient JsonObject information;
    }

    /** A zone as the app's Zone model reads it; lastUpdate moves on every change inside it. */
    public static final class Zone {
        public Long id;
        public String name;
        public String description;
        public String pictureUrl;
        public String type;
        public String category;
        public double centerLat;
        public double centerLng;
        public double radius;
        public String polygon = "[]";
        public Long timestamp;
        transient long lastUpdate;
        transient boolean valid = true;
    }

    /** A user's membership in a zone: CREATOR (an admin) or MEMBER; valid is false once left or removed. */
    public static final class Permission {
        public Long id;
        public String type;
        public String visibility = "ALL";
        public String state = "UNKNOWN";
        public Long stateTimestamp;
        public boolean valid = true;
        public Long timestamp;
        public boolean notify = true;
        public boolean notifyMyself = false;
        public transient long zoneId;
        public transient long userId;
        /** Chat messages of the zone this member has not read yet. */
        transient int unreadMessages;
    }

    /** An invite into a zone: CONTACT (to one user) or a share link (public, or private: approved by an admin). */
    public static final class Invite {
        public Long id;
        public String type;
        public String secret;
        public String inviteeRole = "MEMBER";
        public Long timestamp;
        transient long zoneId;
        transient long creatorId;
        /** The invited user of a CONTACT invite. */
        transient Long inviteeId;
        transient boolean valid = true;
    }

    /** A request to join through a private share link, waiting for an admin. */
    public static final class InviteRequest {
        public Long id;
        public Long timestamp;
        transient long zoneId;
        transient long requesterId;
        transient long inviteId;
        transient boolean valid = true;
    }

    /** What one user keeps about another (the owner's contact entry): name given, muted, removed. */
    public static final class Contact {
        public Long id;
        public Long timestamp;
        public Long stateTimestamp;
        public String name;
        public boolean muted;
        transient long ownerId;
        transient long userId;
        /** False once the owner removed this contact (toggleContact). */
        transient boolean added = true;
    }

    /** One in/out record of a member in a zone (checkInOut), for the history and reports. */
    public static final class Event {
        public Long id;
        public String state;
        public Long timestamp;
        transient long zoneId;
        transient long userId;
        transient long permissionId;
    }

    /** A device's answer to a service request pushed to it (commons requestAnswer): PING, TIMELINE or UPDATE. */
    public static final class RequestAnswer {
        public String roomId;
        public String action;
        public com.google.gson.JsonElement data;
        public long userId;
        public long deviceId;
    }

    /** The app versions the server announces: the newest published, and the oldest it still serves. */
    public static String latestAppVersion = "6.5";
    public static String minAppVersion = "6.5";

    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<Long, Device> devices = new LinkedHashMap<>();
    public final Map<Long, Zone> zones = new LinkedHashMap<>();
    public final Map<Long, Permission> permissions = new LinkedHashMap<>();
    public final Map<Long, Invite> invites = new LinkedHashMap<>();
    public final Map<Long, InviteRequest> inviteRequests = new LinkedHashMap<>();
    public final Map<Long, Contact> contacts = new LinkedHashMap<>();
    public final List<Event> events = new ArrayList<>();
    public final List<RequestAnswer> requestAnswers = new ArrayList<>();
    /** The zones' chat rooms (see Chats), by room id. */
    final Map<Long, Chats.Room> chatRooms = new LinkedHashMap<>();
    /** The users' support tickets (see Supports), by ticket id, and the logs sent to support. */
    final Map<Long, Supports.Ticket> tickets = new LinkedHashMap<>();
    public final List<Supports.Logs> supportLogs = new ArrayList<>();
    private long lastId;

    long newId() {
        return ++lastId;
    }

    User userByUid(String uid) {
        for (User user : users.values()) {
            if (uid.equals(user.uid)) {
                return user;
            }
        }
        return null;
    }

    Device deviceBySecret(String secret) {
        for (Device device : devices.values()) {
            if (device.valid && device.secret.equals(secret)) {
                return device;
            }
        }
        return null;
    }

    /** A new signed-in device of this user, described by the request body. */
    Device newDevice(User user, JsonObject body) {
        Device device = new Device();
        device.id = newId();
        device.userId = user.id;
        device.secret = UUID.randomUUID().toString();
        device.timestamp = System.currentTimeMillis();
        describe(device, body);
        devices.put(device.id, device);
        return device;
    }

    static void describe(Device device, JsonObject body) {
        device.deviceId = Json.string(body, "deviceId");
        device.fcmToken = Json.string(body, "fcmToken");
        device.manufacturer = Json.string(body, "manufacturer");
        device.model = Json.string(body, "model");
        device.osVersion = Json.string(body, "osVersion");
        device.platform = Json.string(body, "platform");
        device.appVersion = Json.string(body, "appVersion");
        device.information = body;
    }

    /** The valid members of a zone, oldest first. */
    List<Permission> members(long zoneId) {
        List<Permission> list = new ArrayList<>();
        for (Permission p : permissions.values()) {
            if (p.valid && p.zoneId == zoneId) {
                list.add(p);
            }
        }
        return list;
    }

    /** The user's valid permission in a zone, or null. */
    Permission permission(long zoneId, long userId) {
        for (Permission p : permissions.values()) {
            if (p.valid && p.zoneId == zoneId && p.userId == userId) {
                return p;
            }
        }
        return null;
    }

    /** The user's valid permissions in valid zones, oldest first. */
    List<Permission> permissionsOf(long userId) {
        List<Permission> list = new ArrayList<>();
        for (Permission p : permissions.values()) {
            Zone zone = zones.get(p.zoneId);
            if (p.valid && p.userId == userId && zone != null && zone.valid) {
                list.add(p);
            }
        }
        return list;
    }

    /** The zone, if it exists and the user is a member of it; otherwise the NOT_ALLOWED error. */
    Zone zoneOf(Long zoneId, User user) {
        Zone zone = zoneId == null ? null : zones.get(zoneId);
        if (zone == null || !zone.valid || permission(zoneId, user.id) == null) {
            throw BackendServer.Answer.error("NOT_ALLOWED");
        }
        return zone;
    }

    /** The owner's contact entry for another user, or null. */
    Contact findContact(long ownerId, long userId) {
        for (Contact c : contacts.values()) {
            if (c.ownerId == ownerId && c.userId == userId) {
                return c;
            }
        }
        return null;
    }

    /**
     * The owner's contact entry for another user, made on first use: sharing a zone makes two
     * users contacts (Zones links the members); one removed stays removed until added again.
     */
    Contact contact(long ownerId, long userId) {
        Contact c = findContact(ownerId, userId);
        if (c != null) {
            return c;
        }
        c = new Contact();
        c.id = newId();
        c.ownerId = ownerId;
        c.userId = userId;
        c.timestamp = System.currentTimeMillis();
        contacts.put(c.id, c);
        return c;
    }

    /** Whether two users are both valid members of at least one zone. */
    boolean shareZone(long a, long b) {
        for (Permission p : permissionsOf(a)) {
            if (permission(p.zoneId, b) != null) {
                return true;
            }
        }
        return false;
    }
}
