/*
 * Stub: part of the in-memory replacement of the Firebase Realtime Database (see FirebaseDatabase).
 */
package com.google.firebase.database;

/**
 * TIMESTAMP is a plain Object here; in Firebase it is a Map placeholder.
 */
public class ServerValue {
    /** Written with setValue, it becomes the time of the write in epoch milliseconds. */
    public static final Object TIMESTAMP = new Object();
}
