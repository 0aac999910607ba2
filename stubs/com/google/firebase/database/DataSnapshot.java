// Stand-in for Firebase Realtime Database's DataSnapshot (not served here): a copy of the data at
// one path when an event fired.
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    // A Map<String, Object>, String, Boolean, Long or Double; null when nothing is stored there.
    public Object getValue() {
        // Index-keyed maps stay maps; Firebase returns Lists.
        return value;
    }
}
