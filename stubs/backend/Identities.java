// Part of the stand-in backend (see BackendServer): the identities group, sign-in by the Firebase
// Auth stand-in's id token "stub-token:<uid>:<email>:<e-mail verified>[:<provider>]".
package backend;

import com.google.gson.JsonObject;

final class Identities {
    private Identities() {
    }

    static void register(BackendServer server) {
        Store store = server.store;
        server.add("identities", "loginOrRegisterDeviceViaFirebaseUser", r -> {
            // Firebase ID tokens are signed JWTs that a server verifies. This stub only splits the
            // token on colons and checks the stub-token prefix and the number of parts. It makes
            // no signature, expiry or audience check, so any well-formed string signs in as the
            // uid it names.
            String[] token = String.valueOf(Json.string(r.body, "idToken")).split(":", -1);
            if (token.length < 4 || token.length > 5 || !token[0].equals("stub-token")) {
                throw BackendServer.Answer.error("NOT_LOGGED_IN");
            }
            Store.User user = store.userByUid(token[1]);
            if (user == null) {
                user = new Store.User();
                user.id = store.newId();
                user.uid = token[1];
                user.provider = provider(token.length == 5 ? token[4] : token[2].isEmpty() ? "social" : "password");
                store.users.put(user.id, user);
            }
            if (!token[2].isEmpty()) {
                user.email = token[2];
            }
            user.emailVerified = Boolean.parseBoolean(token[3]);
            JsonObject answer = status(user);
            if (r.device != null && r.device.userId == user.id) {
                Store.describe(r.device, r.body);
                answer.add("device", BackendServer.GSON.toJsonTree(r.device));
            } else {
                answer.add("device", BackendServer.GSON.toJsonTree(store.newDevice(user, r.body)));
                answer.addProperty("new_device", true);
            }
            return answer;
        });
        server.add("identities", "getDeviceUserAndStatus", r -> r.user == null ? unauthenticated() : status(r.user));
        server.add("identities", "finishRegistration", r -> {
            Store.User user = r.user();
            user.name = Json.string(r.body, "name");
            user.pictureUrl = Json.string(r.body, "pictureUrl");
            user.birthday = Json.number(r.body, "birthday");
            user.hasNewsletterSubscription = Json.bool(r.body, "acceptedNewsletters");
            return "ok";
        });
        // A device the server no longer knows is already signed out: the app logs out after a
        // NOT_LOGGED_IN answer, so that logout must succeed.
        server.add("identities", "logout", r -> {
            if (r.device != null) {
                r.device.valid = false;
            }
            return "ok";
        });
    }

    /** The provider as the app's RfUser names it ("PASSWORD", "GOOGLE", "FACEBOOK"). */
    private static String provider(String firebaseProvider) {
        return firebaseProvider.replace(".com", "").toUpperCase(java.util.Locale.ROOT);
    }

    /** The routing status: e-mail to verify, details to give, or signed in. */
    static JsonObject status(Store.User user) {
        String status;
        if (user.email == null) {
            status = "NEED_EMAIL";
        } else if (!user.emailVerified) {
            status = "EMAIL_NOT_VERIFIED";
        } else if (user.name == null) {
            status = "NEED_PROVIDE_DETAILS";
        } else {
            status = "AUTHENTICATED";
        }
        JsonObject answer = versions();
        answer.add("user", BackendServer.GSON.toJsonTree(user));
        answer.addProperty("userLoginStatus", status);
        return answer;
    }

    private static JsonObject unauthenticated() {
        JsonObject answer = versions();
        answer.addProperty("userLoginStatus", "UNAUTHENTICATED");
        return answer;
    }

    private static JsonObject versions() {
        JsonObject answer = new JsonObject();
        answer.addProperty("LATEST_APP_VERSION", Store.latestAppVersion);
        answer.addProperty("MIN_APP_VERSION", Store.minAppVersion);
        answer.addProperty("APP_PACKAGE_NAME", "com.briralix");
        return answer;
    }
}
