/*
 * Stub: part of the in-memory replacement of the Firebase Realtime Database (see FirebaseDatabase).
 */
package com.google.firebase.database;

import com.fasterxml.jackson.databind.node.LongNode;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(DatabaseError databaseError, DatabaseReference databaseReference);
    }

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null);
    }

    /**
     * The keys are not checked for characters such as . # $ [ ]; Firebase throws on them.
     */
    public DatabaseReference child(String path) {
        List<String> childPath = new ArrayList<>(this.path);
        childPath.addAll(FirebaseDatabase.split(path));
        return new DatabaseReference(database, childPath);
    }

    /** Replaces the node with value mapped to plain values; ServerValue.TIMESTAMP becomes the time of the write. */
    public void setValue(Object value) {
        database.write(path, value == null ? null : value == ServerValue.TIMESTAMP
                ? LongNode.valueOf(System.currentTimeMillis())
                : FirebaseDatabase.mapper.valueToTree(value));
    }

    public void removeValue(final CompletionListener listener) {
        database.write(path, null);
        FirebaseDatabase.post(() -> listener.onComplete(null, this));
    }
}
