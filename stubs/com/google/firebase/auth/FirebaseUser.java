// Stand-in for Firebase Auth's FirebaseUser (not served here): one in-memory account.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    final String uid;
    final String email;
    final String provider;
    volatile boolean emailVerified;

    FirebaseUser(String uid, String email, String provider) {
        this.uid = uid;
        this.email = email;
        this.provider = provider;
        // Addresses that come from Google or Facebook count as verified, as in the real service.
        this.emailVerified = !"password".equals(provider);
    }

    // The ID token is "stub-token:<uid>:<email>:<true|false e-mail verified>:<provider>" (empty
    // email when the provider shared none), so a stand-in server can check it without Google's keys.
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        // forceRefresh is ignored and the token never expires, unlike Firebase ID tokens, which
        // last an hour.
        String token = "stub-token:" + uid + ":" + (email == null ? "" : email) + ":" + emailVerified + ":" + provider;
        return Tasks.forResult(new GetTokenResult(token));
    }

    // No mail is sent; FirebaseAuth.verifyEmailForTest stands for the user clicking the link.
    public Task<Void> sendEmailVerification() {
        return Tasks.forResult(null);
    }
}
