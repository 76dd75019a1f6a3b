/*
 * Keeps one app-wide object that activities reach through getInstance, which is null until the
 * platform has run onCreate. It holds the app user, which MainActivity sets from its user listener
 * and other screens read by passing null. Before any non-null Person arrives, getAppUser(null)
 * returns null.
 */
package com.valtarel.gentlereminders;

import android.app.Application;

import com.google.firebase.database.FirebaseDatabase;
import com.valtarel.gentlereminders.pojo.Person;

/**
 * The application: gives every screen the database and the signed-in user as a Person.
 */
public class GentleRemindersApp extends Application {
    /**
     * Set once in onCreate; static so that code without a Context can reach the application.
     */
    private static GentleRemindersApp instance;
    private Person appUser;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static GentleRemindersApp getInstance() {
        return instance;
    }

    public FirebaseDatabase getFirebaseDatabaseInstance() {
        return FirebaseDatabase.getInstance();
    }

    /**
     * A non-null person becomes the app user; null only reads it.
     */
    public Person getAppUser(Person person) {
        if (person != null) {
            appUser = person;
        }
        return appUser;
    }
}
