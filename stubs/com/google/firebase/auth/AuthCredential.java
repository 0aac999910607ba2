// Stand-in for Firebase Auth's AuthCredential (not served here): a provider name and the token
// that provider issued, as made by GoogleAuthProvider / FacebookAuthProvider.
package com.google.firebase.auth;

public class AuthCredential {
    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}
