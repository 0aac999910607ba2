// Stand-in for Firebase Realtime Database (not served here): one in-memory JSON-like tree shared
// by the process. Writes apply at once; value listeners fire on registration and whenever the data
// under their path changes, on the Android main looper like the real SDK.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private final Map<String, Object> root = new LinkedHashMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private Handler mainHandler;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, normalizePath(path));
    }

    // --- used by DatabaseReference ---

    static String normalizePath(String path) {
        StringBuilder out = new StringBuilder();
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) continue;
            if (out.length() > 0) out.append('/');
            out.append(segment);
        }
        return out.toString();
    }

    // Sets each path (absolute) to its value, null meaning remove, then tells the listeners whose
    // data changed.
    void write(Map<String, Object> valuesByPath) {
        long now = System.currentTimeMillis();
        Map<String, Object> normalized = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : valuesByPath.entrySet()) {
            normalized.put(e.getKey(), normalize(e.getValue(), now));
        }
        List<Registration> changed = new ArrayList<>();
        List<Object> changedValues = new ArrayList<>();
        synchronized (this) {
            List<Registration> affected = new ArrayList<>();
            List<Object> before = new ArrayList<>();
            for (Registration r : registrations) {
                for (String path : normalized.keySet()) {
                    if (overlaps(r.path, path)) {
                        affected.add(r);
                        before.add(copy(get(r.path)));
                        break;
                    }
                }
            }
            for (Map.Entry<String, Object> e : normalized.entrySet()) {
                List<String> segments = segments(e.getKey());
                if (segments.isEmpty()) {
                    root.clear();
                    if (e.getValue() instanceof Map) root.putAll(copyMap(e.getValue()));
                } else {
                    setIn(root, segments, 0, copy(e.getValue()));
                }
            }
            for (int i = 0; i < affected.size(); i++) {
                Object after = copy(get(affected.get(i).path));
                if (!Objects.equals(before.get(i), after)) {
                    changed.add(affected.get(i));
                    changedValues.add(after);
                }
            }
        }
        for (int i = 0; i < changed.size(); i++) deliver(changed.get(i), changedValues.get(i));
    }

    void addListener(String path, ValueEventListener listener) {
        Registration r = new Registration(path, listener);
        Object value;
        synchronized (this) {
            registrations.add(r);
            value = copy(get(path));
        }
        deliver(r, value);
    }

    synchronized void removeListener(String path, ValueEventListener listener) {
        registrations.removeIf(r -> r.path.equals(path) && r.listener == listener);
    }

    // --- the tree ---

    private Object get(String path) {
        Object node = root;
        for (String segment : segments(path)) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(segment);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static void setIn(Map<String, Object> node, List<String> segments, int i, Object value) {
        String key = segments.get(i);
        if (i == segments.size() - 1) {
            if (value == null) node.remove(key); else node.put(key, value);
            return;
        }
        Object child = node.get(key);
        if (!(child instanceof Map)) {
            if (value == null) return;
            child = new LinkedHashMap<String, Object>();
            node.put(key, child);
        }
        Map<String, Object> map = (Map<String, Object>) child;
        setIn(map, segments, i + 1, value);
        if (map.isEmpty()) node.remove(key);
    }

    private static List<String> segments(String path) {
        return path.isEmpty() ? new ArrayList<>() : Arrays.asList(path.split("/"));
    }

    private static boolean overlaps(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b) || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    private static Object copy(Object value) {
        return value instanceof Map ? copyMap(value) : value;
    }

    private static Map<String, Object> copyMap(Object map) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) map).entrySet()) out.put((String) e.getKey(), copy(e.getValue()));
        return out;
    }

    // Turns a written value into the tree's types: Map (no empty maps), String, Boolean, Long,
    // Double. Lists become maps keyed "0", "1", ...; other objects go through their fields (Gson),
    // as the real SDK maps beans; ServerValue.TIMESTAMP becomes the current time.
    private static Object normalize(Object value, long now) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        // A whole Double such as 3.0 stays 3.0 here; Firebase reads it back as Long 3.
        if (value instanceof Double || value instanceof Float) return ((Number) value).doubleValue();
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof Character || value instanceof Enum) return value.toString();
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            // Client clock at write time; Firebase fills in the server's time.
            if (map.size() == 1 && "timestamp".equals(map.get(".sv"))) return now;
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : map.entrySet()) {
                Object child = normalize(e.getValue(), now);
                if (child != null) out.put(String.valueOf(e.getKey()), child);
            }
            return out.isEmpty() ? null : out;
        }
        // Arrays are accepted; Firebase's mapper rejects them and wants Lists.
        if (value instanceof Collection || value.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            if (value instanceof Collection) list.addAll((Collection<?>) value);
            else for (int i = 0; i < Array.getLength(value); i++) list.add(Array.get(value, i));
            Map<String, Object> indexed = new LinkedHashMap<>();
            for (int i = 0; i < list.size(); i++) indexed.put(String.valueOf(i), list.get(i));
            return normalize(indexed, now);
        }
        // Gson reads every non-transient field, private ones too, and ignores getters and
        // @PropertyName; Firebase maps public fields and getters.
        return normalize(fromJson(new Gson().toJsonTree(value)), now);
    }

    private static Object fromJson(JsonElement json) {
        if (json.isJsonObject()) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) out.put(e.getKey(), fromJson(e.getValue()));
            return out;
        }
        if (json.isJsonArray()) {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray()) out.add(fromJson(e));
            return out;
        }
        if (json.isJsonNull()) return null;
        JsonPrimitive p = json.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        String number = p.getAsString();
        return number.contains(".") || number.contains("e") || number.contains("E") ? (Object) p.getAsDouble() : (Object) p.getAsLong();
    }

    private void deliver(Registration r, Object value) {
        synchronized (this) {
            if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        }
        DataSnapshot snapshot = new DataSnapshot(value);
        mainHandler.post(() -> {
            boolean active;
            synchronized (this) {
                active = registrations.contains(r);
            }
            if (active) r.listener.onDataChange(snapshot);
        });
    }

    private static final class Registration {
        final String path;
        final ValueEventListener listener;

        Registration(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
