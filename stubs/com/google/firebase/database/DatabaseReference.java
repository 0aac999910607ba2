// Stand-in for Firebase Realtime Database's DatabaseReference (not served here): a path in the
// in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        // No path check; Firebase throws on '.', '#', '$', '[' or ']'.
        return new DatabaseReference(database, FirebaseDatabase.normalizePath(path + "/" + pathString));
    }

    public Task<Void> setValue(Object value) {
        database.write(Collections.singletonMap(path, value));
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    // Keys may be relative paths ("a/b"); a null value removes that child. Takes Map<String, ?>
    // (the real SDK says Map<String, Object>) so that Kotlin's mutableMapOf("k" to 0) is accepted.
    public Task<Void> updateChildren(Map<String, ?> update) {
        // Keys like "a" and "a/b" together are not rejected, as Firebase rejects them.
        Map<String, Object> byPath = new LinkedHashMap<>();
        for (Map.Entry<String, ?> e : update.entrySet()) {
            byPath.put(FirebaseDatabase.normalizePath(path + "/" + e.getKey()), e.getValue());
        }
        database.write(byPath);
        return Tasks.forResult(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }
}
