/*
 * Starts two database listeners at once. One keeps the app user up to date from the stored user
 * record. The other rebuilds both the events list and the adapter rows from the whole ordered
 * "events" snapshot. Row position in the adapter is used directly as an index into events, so the
 * two lists must be filled in step. Both listeners are removed in onDestroy, so a destroyed
 * activity no longer reacts to database changes.
 */
package com.valtarel.gentlereminders;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.valtarel.gentlereminders.activities.EventDetails;
import com.valtarel.gentlereminders.pojo.Event;
import com.valtarel.gentlereminders.pojo.Person;
import com.valtarel.gentlereminders.utilities.Utilities;

import java.util.ArrayList;

/**
 * The start: sets the app user from "users/<key>" and lists the events, later starts first. A tap
 * opens EventDetails. Without a signed-in user it shows a toast and closes.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Parallel to the adapter's rows: the row at position i shows events.get(i). The click handler
     * depends on that match.
     */
    private final ArrayList<Event> events = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private Query userQuery, eventsQuery;
    private ValueEventListener userListener, eventsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Returning here leaves every query and listener null. onDestroy checks for that case.
        if (user == null) {
            Toast.makeText(MainActivity.this, "Authentication Problem!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        final GentleRemindersApp application = GentleRemindersApp.getInstance();
        userQuery = application.getFirebaseDatabaseInstance().getReference("users")
                .child(Utilities.getUserKey(user.getEmail()));
        // Fires on the first read and again on every change to the user record. Each call replaces
        // the app user.
        userListener = userQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Person person = dataSnapshot.getValue(Person.class);
                // When no record is stored under the key, a Person is built from the auth email
                // and display name. That way the app user is set even for someone with nothing
                // stored yet.
                application.getAppUser(person != null ? person
                        : new Person(user.getEmail(), user.getDisplayName()));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        setContentView(list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, EventDetails.class);
                // Event is Serializable, which lets the whole object travel in the intent rather
                // than just its id.
                intent.putExtra(EventDetails.EXTRA_EVENT, events.get(position));
                startActivity(intent);
            }
        });

        // "order" holds the negated start time, so the ascending sort lists later starts first.
        eventsQuery = application.getFirebaseDatabaseInstance().getReference("events").orderByChild("order");
        eventsListener = eventsQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each snapshot holds the full ordered list. Clearing both lists first keeps rows
                // from being duplicated and keeps indexes aligned with events.
                events.clear();
                adapter.clear();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    Event event = child.getValue(Event.class);
                    events.add(event);
                    // Each row is the name and a short start time on a second line. UtilitiesTest
                    // shows that start time as the clock time for today, or month and day
                    // otherwise.
                    adapter.add(event.getName() + "\n"
                            + Utilities.timeNormalized(event.getStartTime()));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both listeners are attached in the same onCreate pass, so checking one covers both.
        // Without removal, a destroyed activity would keep rebuilding its adapter, which
        // MainActivityTest checks.
        if (userListener != null) {
            userQuery.removeEventListener(userListener);
            eventsQuery.removeEventListener(eventsListener);
        }
    }
}
