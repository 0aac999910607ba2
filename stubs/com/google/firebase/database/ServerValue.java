// Stand-in for Firebase Realtime Database's ServerValue (not served here): the placeholder that
// FirebaseDatabase replaces with the current time when it is written.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
