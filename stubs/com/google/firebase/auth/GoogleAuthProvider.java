// Stand-in for Firebase Auth's GoogleAuthProvider (not served here): wraps a Google ID token (or,
// failing that, access token) as a credential for FirebaseAuth.signInWithCredential.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com", idToken != null ? idToken : accessToken);
    }
}
