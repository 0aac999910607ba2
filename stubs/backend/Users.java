// Part of the stand-in backend (see BackendServer): the users group.
package backend;

import com.google.gson.JsonElement;

final class Users {
    private Users() {
    }

    static void register(BackendServer server) {
        server.add("users", "getProfileInformation", r -> r.user());
        server.add("users", "updateProfileInformation", r -> {
            Store.User user = r.user();
            JsonElement value = r.body.get("value");
            String text = value == null || value.isJsonNull() ? null : value.getAsString();
            switch (String.valueOf(Json.string(r.body, "key"))) {
                case "name":
                    user.name = text;
                    break;
                case "pictureUrl":
                    user.pictureUrl = text;
                    break;
                case "newsletterSubscription":
                    user.hasNewsletterSubscription = Boolean.parseBoolean(text);
                    break;
                default:
                    throw BackendServer.Answer.error("NOT_ALLOWED");
            }
            return user;
        });
        server.add("users", "updateDeviceInformation", r -> {
            r.user();
            Store.describe(r.device, r.body);
            return "ok";
        });
        server.add("users", "log", r -> "ok");
        server.add("users", "logRewards", r -> "ok");
    }
}
