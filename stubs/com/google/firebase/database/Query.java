/*
 * Stand-in for com.google.firebase.database.Query, not the real library: a location in the
 * in-memory FirebaseDatabase, optionally narrowed by orderByChild(key).equalTo(value) to the
 * children whose child key holds that value.
 */
package com.google.firebase.database;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    final String orderKey;
    final String equalValue;

    Query(FirebaseDatabase database, List<String> path, String orderKey, String equalValue) {
        this.database = database;
        this.path = path;
        this.orderKey = orderKey;
        this.equalValue = equalValue;
    }

    public Query orderByChild(String key) {
        return new Query(database, path, key, equalValue);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderKey, value);
    }

    /**
     * Called at once with the current data and again after every change to it, until the process
     * ends.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
        return listener;
    }

    /**
     * Called once with the data as it is now.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.post(listener, snapshot(read()));
    }

    /**
     * A copy of the data at this location, filtered when equalTo was given.
     */
    Object read() {
        Object value = database.read(path);
        if (orderKey == null || equalValue == null) return value;
        if (!(value instanceof Map)) return null;
        Map<String, Object> matches = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            Object child = entry.getValue();
            if (child instanceof Map && equalValue.equals(((Map<?, ?>) child).get(orderKey))) {
                matches.put((String) entry.getKey(), child);
            }
        }
        return matches.isEmpty() ? null : matches;
    }

    DataSnapshot snapshot(Object value) {
        return new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), value);
    }
}
