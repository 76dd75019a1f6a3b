/*
 * Stub: a plain stand-in for Firebase Auth, a sign-in service that is not rebuilt here. Nobody is
 * signed in until the host (the start example or a test) calls signIn.
 */
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Takes the user as given; Firebase Auth sign-in checks credentials first.
     */
    public void signIn(FirebaseUser user) {
        currentUser = user;
    }

    public void signOut() {
        currentUser = null;
    }
}
