// Stand-in for Firebase Auth's GetTokenResult (not served here): the ID token handed out by
// FirebaseUser.getIdToken.
package com.google.firebase.auth;

public class GetTokenResult {
    private final String token;

    public GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
