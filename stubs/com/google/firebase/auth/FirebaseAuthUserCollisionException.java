// Stand-in for Firebase Auth's FirebaseAuthUserCollisionException (not served here): the e-mail is
// already in use.
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends FirebaseAuthException {
    public FirebaseAuthUserCollisionException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
