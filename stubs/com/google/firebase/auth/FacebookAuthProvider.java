// Stand-in for Firebase Auth's FacebookAuthProvider (not served here): wraps a Facebook access
// token as a credential for FirebaseAuth.signInWithCredential.
package com.google.firebase.auth;

public class FacebookAuthProvider {
    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com", accessToken);
    }
}
