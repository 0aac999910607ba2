/*
 * Wraps one token string so it serializes as an object with a token field.
 */
package com.briralix.retrofit.models;

public class RfFirebaseToken {
    public String token;
}
