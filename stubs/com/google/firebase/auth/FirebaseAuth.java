// Stand-in for Firebase Auth (not served here): accounts kept in memory for the life of the
// process; e-mail/password, Google/Facebook credential and custom-token sign-in, with the error
// codes the real service reports.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final Map<String, FirebaseUser> usersByEmail = new HashMap<>();
    private final Map<String, String> passwordsByUid = new HashMap<>();
    // Users signed in with a Google/Facebook credential or a custom token, by provider and token.
    private final Map<String, FirebaseUser> usersByCredential = new HashMap<>();
    // The e-mail address each Facebook account shares, by its access token (the real service asks
    // Facebook for it).
    private final Map<String, String> facebookEmails = new HashMap<>();
    private FirebaseUser currentUser;
    private String languageCode;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Stored but never read; Firebase Auth uses it for the language of the e-mails it sends.
     */
    public synchronized void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (!isEmail(email)) return fail(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted."));
        // Fails with the base type; Firebase Auth throws its subclass
        // FirebaseAuthWeakPasswordException.
        if (password == null || password.length() < 6) return fail(new FirebaseAuthInvalidCredentialsException("ERROR_WEAK_PASSWORD", "The password must be 6 characters long or more."));
        String key = email.toLowerCase(Locale.ROOT);
        if (usersByEmail.containsKey(key)) return fail(new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."));
        FirebaseUser user = new FirebaseUser(newUid(), email, "password");
        usersByEmail.put(key, user);
        passwordsByUid.put(user.uid, password);
        return signedIn(user);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!isEmail(email)) return fail(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted."));
        FirebaseUser user = usersByEmail.get(email.toLowerCase(Locale.ROOT));
        if (user == null) return fail(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."));
        if (!passwordsByUid.get(user.uid).equals(password)) return fail(new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password."));
        return signedIn(user);
    }

    /**
     * Any non-empty token is accepted unverified; Firebase Auth checks it with the provider.
     */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential == null || credential.token == null || credential.token.isEmpty()) {
            return fail(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed or has expired."));
        }
        return signedIn(userForCredential(credential.provider, credential.token));
    }

    // The custom token names the user: its text after an optional "stub-custom-token:" prefix is the uid.
    public synchronized Task<AuthResult> signInWithCustomToken(String token) {
        // Any non-empty string passes; Firebase Auth accepts only a signed JWT.
        if (token == null || token.isEmpty()) return fail(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CUSTOM_TOKEN", "The custom token format is incorrect."));
        String uid = token.startsWith("stub-custom-token:") ? token.substring("stub-custom-token:".length()) : token;
        String key = "custom:" + uid;
        FirebaseUser user = usersByCredential.get(key);
        if (user == null) {
            user = new FirebaseUser(uid, null, "custom");
            usersByCredential.put(key, user);
        }
        return signedIn(user);
    }

    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (!isEmail(email)) return fail(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted."));
        if (!usersByEmail.containsKey(email.toLowerCase(Locale.ROOT))) return fail(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."));
        // No e-mail is sent, unlike Firebase Auth.
        return Tasks.forResult(null);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    // For tests: marks the e-mail/password account's address as verified (as if the link was clicked).
    public synchronized void verifyEmailForTest(String email) {
        FirebaseUser user = usersByEmail.get(email.toLowerCase(Locale.ROOT));
        if (user != null) user.emailVerified = true;
    }

    // For tests: the e-mail address the Facebook account behind this access token shares.
    public synchronized void setFacebookEmailForTest(String accessToken, String email) {
        facebookEmails.put(accessToken, email);
    }

    /**
     * Keyed by the exact token, so a new token for the same account makes a new user; Firebase
     * Auth matches the provider's account id.
     */
    private FirebaseUser userForCredential(String provider, String token) {
        String key = provider + ":" + token;
        FirebaseUser user = usersByCredential.get(key);
        if (user == null) {
            String email = "google.com".equals(provider) ? googleEmail(token) : facebookEmails.get(token);
            user = new FirebaseUser(newUid(), email, provider);
            usersByCredential.put(key, user);
        }
        return user;
    }

    // A Google ID token is a JWT whose payload names the account's e-mail address.
    private static String googleEmail(String idToken) {
        String[] parts = idToken.split("\\.");
        if (parts.length < 2) return null;
        try {
            String payload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            return new JSONObject(payload).optString("email", null);
        } catch (IllegalArgumentException | JSONException e) {
            return null;
        }
    }

    /**
     * The task is already complete, not pending on a network call as in Firebase Auth.
     */
    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        AuthResult result = () -> user;
        return Tasks.forResult(result);
    }

    private static <T> Task<T> fail(Exception e) {
        return Tasks.forException(e);
    }

    private static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    }
}
