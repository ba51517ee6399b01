/*
 * Stand-in for the Firebase Realtime Database client: a place in the tree that FirebaseDatabase
 * holds in memory.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, FirebaseDatabase.path(path, pathString));
    }

    /** Stores the value, a whole subtree for a Map, in place of what the path held. */
    public Task<Void> setValue(Object value) {
        database.write(Collections.singletonMap(path, value));
        return Tasks.forResult(null);
    }

    /** Stores each given child and leaves the others. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<List<String>, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : update.entrySet()) {
            values.put(FirebaseDatabase.path(path, child.getKey()), child.getValue());
        }
        database.write(values);
        return Tasks.forResult(null);
    }

    /** Delivers the snapshot now and after every write at, above or below this path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    /** Stops the deliveries to a listener added at this path. */
    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    /** Runs the handler on the value here and stores its result, with no other write between. */
    public void runTransaction(Transaction.Handler handler) {
        database.transact(path, handler);
    }

    /** Delivers the snapshot as it is now, once, and registers nothing. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.deliver(path, listener);
    }
}
