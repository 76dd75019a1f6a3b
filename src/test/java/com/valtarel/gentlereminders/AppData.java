/*
 * Prepares shared state for the tests and drives Robolectric for them. seed signs a user in
 * through the auth stub and overwrites the society, user and event paths. start and openEvent
 * build activities and then idle the main looper, so that queued database callbacks run before
 * anything is asserted. read attaches a listener and idles to fetch a stored value synchronously.
 * follow turns the intent an activity last started into the next activity, after checking its
 * class.
 */
package com.valtarel.gentlereminders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.valtarel.gentlereminders.activities.EventDetails;

import org.robolectric.Robolectric;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The host's part: a signed-in user, and one society and two events as the server holds them.
 */
public class AppData {
    public static final String ANN = "ann@uni.edu";
    /**
     * The calendar is read in the default time zone, so the instant in milliseconds depends on
     * where the tests run. The displayed times do not.
     */
    public static final long OPENING = new GregorianCalendar(2027, Calendar.MARCH, 5, 14, 7).getTimeInMillis();
    /**
     * 24 × 3,600,000 ms = 86,400,000 ms, so the meeting starts exactly one day after the opening.
     */
    public static final long MEETING = OPENING + 24 * 3600000L;

    public static void seed() {
        FirebaseAuth.getInstance().signIn(new FirebaseUser(ANN, "Ann"));
        FirebaseDatabase db = FirebaseDatabase.getInstance();
        Map<String, Object> society = map("id", "s1", "name", "chess club", "desc", "We play chess.",
                "contact_mail", "chess@uni.edu");
        db.getReference("societies/s1").setValue(society);
        // Clears stored users so each test starts with no user record. MainActivity then falls
        // back to a Person built from the signed-in auth user.
        db.getReference("users").setValue(null);
        // e1 belongs to the society and was created by the signed-in user. e2 has no society and
        // another creator. Tests rely on that contrast for the "by Council" text and for the
        // creator-only menu.
        db.getReference("events").setValue(map(
                "e1", event("e1", "Opening Game", OPENING, society, ANN),
                "e2", event("e2", "Council Meeting", MEETING, null, "bob@uni.edu")));
    }

    /**
     * The end is 7,200,000 ms (two hours) after the start. order is the negated start, so an
     * ascending sort puts e2 (−(OPENING + 86,400,000)) before e1 (−OPENING).
     */
    private static Map<String, Object> event(String id, String name, long start, Object society, String createdBy) {
        return map("id", id, "name", name, "desc", "All welcome.", "venue", "Hall " + id,
                "startTime", start, "endTime", start + 7200000L, "society", society,
                "createdBy", createdBy, "order", -start);
    }

    /**
     * Arguments alternate key and value, with keys cast to String. An odd count throws
     * ArrayIndexOutOfBoundsException at pairs[i + 1]. LinkedHashMap keeps the keys in the order
     * they were given.
     */
    public static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    public static Map<?, ?> read(String path) {
        // An anonymous class may only capture effectively final locals, so the result is written
        // into a one-element array.
        final Map<?, ?>[] value = new Map<?, ?>[1];
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        value[0] = snapshot.getValue(Map.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        // The callback runs on the main looper, so idling lets it fill the array before the
        // return. An empty path gives null.
        idle();
        return value[0];
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static ListView list(MainActivity main) {
        // setContentView places MainActivity's ListView as the only child of the content frame.
        return (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    }

    public static MainActivity start() {
        // setup drives create, start, resume and visible. The idle that follows delivers the first
        // snapshots to the listeners.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Taps a row of the start's list and opens the EventDetails that it starts. */
    public static EventDetails openEvent(int row) {
        MainActivity main = start();
        shadowOf(list(main)).performItemClick(row);
        return follow(main, EventDetails.class);
    }

    /** Creates the activity that from started last, which must be of the given type. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity also removes the intent from the queue, so each started activity
        // can be followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The new activity is built from the same intent, so its extras are the ones the sender
        // put in.
        T next = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return next;
    }
}
