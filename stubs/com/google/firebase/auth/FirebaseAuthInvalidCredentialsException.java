// Stand-in for Firebase Auth's FirebaseAuthInvalidCredentialsException (not served here):
// malformed e-mail, weak or wrong password, bad credential or custom token.
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {
    public FirebaseAuthInvalidCredentialsException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
