/*
 * Stand-in for the Firebase Realtime Database client, which is not served here (the service
 * itself can't be had either). One database tree in memory, with the members the app calls.
 * Its starting content is starting_data.json beside this file, loaded on the first getInstance().
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    /** Children come in the service's order: integer keys by value first, then the rest by name. */
    private static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = asInteger(a), y = asInteger(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    };

    private static final Pattern INVALID_PATH = Pattern.compile("[.#$\\[\\]]");

    /** A node is a leaf value or a map of named children; null where nothing is stored. */
    private Object root;
    private final List<Map.Entry<List<String>, ValueEventListener>> listeners = new ArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            try (InputStream in = FirebaseDatabase.class.getResourceAsStream("starting_data.json")) {
                instance.root = copy(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
            } catch (Exception e) {
                throw new IllegalStateException("cannot load the starting content", e);
            }
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    void listen(List<String> path, ValueEventListener listener) {
        listeners.add(new AbstractMap.SimpleEntry<>(path, listener));
        deliver(path, listener);
    }

    void unlisten(List<String> path, ValueEventListener listener) {
        listeners.remove(new AbstractMap.SimpleEntry<>(path, listener));
    }

    /** Reads the node and stores the handler's new value as one step, so no other write comes between. */
    void transact(List<String> path, final Transaction.Handler handler) {
        MutableData data = new MutableData(copy(get(root, path)));
        final Transaction.Result result = handler.doTransaction(data);
        if (result.success) write(Collections.singletonMap(path, result.data.getValue()));
        final DataSnapshot snapshot = snapshot(path);
        mainThread.post(() -> handler.onComplete(null, result.success, snapshot));
    }

    /** Writes each value at its path, then tells every listener at, above or below a written path. */
    void write(Map<List<String>, Object> values) {
        for (Map.Entry<List<String>, Object> value : values.entrySet()) {
            root = with(root, value.getKey(), copy(value.getValue()));
        }
        for (Map.Entry<List<String>, ValueEventListener> listener : new ArrayList<>(listeners)) {
            for (List<String> written : values.keySet()) {
                if (startsWith(written, listener.getKey()) || startsWith(listener.getKey(), written)) {
                    deliver(listener.getKey(), listener.getValue());
                    break;
                }
            }
        }
    }

    /** Posts the path's snapshot, as it is now, to the main thread. */
    void deliver(List<String> path, final ValueEventListener listener) {
        final DataSnapshot snapshot = snapshot(path);
        mainThread.post(() -> listener.onDataChange(snapshot));
    }

    private DataSnapshot snapshot(List<String> path) {
        return new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), copy(get(root, path)));
    }

    /** The path below base; as in the service, '.', '#', '$', '[' and ']' are refused. */
    static List<String> path(List<String> base, String pathString) {
        if (INVALID_PATH.matcher(pathString).find()) {
            throw new IllegalArgumentException("Invalid Firebase Database path: " + pathString);
        }
        List<String> path = new ArrayList<>(base);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) path.add(key);
        }
        return path;
    }

    static Object get(Object node, List<String> path) {
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /** The node with value stored at path below it; writing below a leaf replaces the leaf. */
    @SuppressWarnings("unchecked")
    private static Object with(Object node, List<String> path, Object value) {
        if (path.isEmpty()) return value;
        Map<String, Object> children = node instanceof Map ? (Map<String, Object>) node : new TreeMap<>(KEY_ORDER);
        Object child = with(children.get(path.get(0)), path.subList(1, path.size()), value);
        if (child == null) children.remove(path.get(0));
        else children.put(path.get(0), child);
        return children.isEmpty() ? null : children;
    }

    /** A deep copy of a value, a Map or a JSONObject; an empty map is no value. */
    private static Object copy(Object value) {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, ((JSONObject) value).opt(key));
            }
            value = map;
        }
        if (!(value instanceof Map)) return value;
        Map<String, Object> children = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
            Object copied = copy(child.getValue());
            if (copied != null) children.put(String.valueOf(child.getKey()), copied);
        }
        return children.isEmpty() ? null : children;
    }

    private static boolean startsWith(List<String> path, List<String> prefix) {
        return path.size() >= prefix.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    private static Integer asInteger(String key) {
        try {
            Integer value = Integer.valueOf(key);
            return value.toString().equals(key) ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
