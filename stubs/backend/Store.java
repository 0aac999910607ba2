// Part of the stand-in backend (see BackendServer): what the requests stored, in memory. Field
// names are the JSON names of the app's retrofit models (RfUser, RfProfileInformation, Device).
package backend;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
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
        public String country;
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

    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<Long, Device> devices = new LinkedHashMap<>();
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
}
