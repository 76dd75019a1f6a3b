/*
 * Checks MainActivity against the data seed writes before each test: the row order and text, the
 * app user set from the auth fallback, and that a tapped row opens EventDetails carrying that
 * event. It also checks that a destroyed activity stops following database changes, and that with
 * nobody signed in the activity shows a toast and finishes.
 */
package com.valtarel.gentlereminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.valtarel.gentlereminders.activities.EventDetails;
import com.valtarel.gentlereminders.pojo.Event;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        AppData.seed();
    }

    @Test
    public void listsLaterStartsFirstAndOpensTheTappedEvent() {
        ListView list = AppData.list(AppData.start());
        assertEquals(2, list.getCount());
        // e2 starts a day after e1, so its order value is smaller and it comes first. Each row is
        // the name, a newline, then the month and day.
        assertEquals("Council Meeting\nMar 6", list.getItemAtPosition(0));
        assertEquals("Opening Game\nMar 5", list.getItemAtPosition(1));
        // seed cleared the stored users, so the app user is the fallback Person built from the
        // signed-in email.
        assertEquals(AppData.ANN, GentleRemindersApp.getInstance().getAppUser(null).getId());

        EventDetails details = AppData.openEvent(1);
        Event event = (Event) details.getIntent().getSerializableExtra(EventDetails.EXTRA_EVENT);
        assertEquals("e1", event.getId());

        // If onDestroy left the events listener attached, deleting e2 would shrink this destroyed
        // activity's list to one row.
        MainActivity left = Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy().get();
        AppData.idle();
        FirebaseDatabase.getInstance().getReference("events/e2").setValue(null);
        AppData.idle();
        assertEquals(2, AppData.list(left).getAdapter().getCount());
    }

    @Test
    public void withNobodySignedInToastsAndCloses() {
        // Signing out after seed makes getCurrentUser return null, which sends onCreate down its
        // early exit.
        FirebaseAuth.getInstance().signOut();
        MainActivity main = AppData.start();
        assertEquals("Authentication Problem!", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }
}
