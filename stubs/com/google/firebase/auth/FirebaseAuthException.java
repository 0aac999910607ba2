// Stand-in for Firebase Auth's FirebaseAuthException (not served here): a failure with the
// service's error code (e.g. "ERROR_USER_NOT_FOUND").
package com.google.firebase.auth;

public class FirebaseAuthException extends Exception {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
