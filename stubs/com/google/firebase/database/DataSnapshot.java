/*
 * Stand-in for the Firebase Realtime Database client: a copy of one node of the tree as it was
 * when the snapshot was taken.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** A leaf's value, a map of the children, or null where nothing is stored. */
    public Object getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public DataSnapshot child(String pathString) {
        List<String> path = FirebaseDatabase.path(Collections.<String>emptyList(), pathString);
        return new DataSnapshot(path.isEmpty() ? key : path.get(path.size() - 1), FirebaseDatabase.get(value, path));
    }

    public boolean hasChild(String pathString) {
        return child(pathString).getValue() != null;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) child.getKey(), child.getValue()));
            }
        }
        return children;
    }
}
