/*
 * Stub: part of the in-memory replacement of the Firebase Realtime Database (see FirebaseDatabase).
 * The in-memory tree never fails, so no error is ever made; the type is here for the callbacks.
 */
package com.google.firebase.database;

/**
 * Unlike the Firebase class, it has no getMessage, getCode or toException.
 */
public class DatabaseError {
    private DatabaseError() {
    }
}
