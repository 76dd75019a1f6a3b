/*
 * Stub: part of the in-memory replacement of the Firebase Realtime Database (see FirebaseDatabase).
 * A place in the tree, and the child that its snapshots' children are sorted on.
 */
package com.google.firebase.database;

import java.util.List;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private final String orderBy;

    Query(FirebaseDatabase database, List<String> path, String orderBy) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
    }

    public Query orderByChild(String key) {
        return new Query(database, path, key);
    }

    /** The listener gets the current value, then the value after every write at, above or below this place, until it is removed. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
        return listener;
    }

    /**
     * This removes the listener whichever query it is called on; Firebase removes it only from
     * this query.
     */
    public void removeEventListener(ValueEventListener listener) {
        database.listeners.remove(listener);
    }

    void fire(final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(database.read(path), orderBy);
        FirebaseDatabase.post(() -> listener.onDataChange(snapshot));
    }
}
