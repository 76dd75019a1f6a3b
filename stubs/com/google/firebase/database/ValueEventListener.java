/*
 * Stub: part of the in-memory replacement of the Firebase Realtime Database (see FirebaseDatabase).
 */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    /**
     * This stub never calls it; Firebase does when a listen is denied.
     */
    void onCancelled(DatabaseError databaseError);
}
