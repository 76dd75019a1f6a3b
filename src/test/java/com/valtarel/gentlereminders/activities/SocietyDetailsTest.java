/*
 * Follows the tap from e1's society name into SocietyDetails and checks the shown fields and the
 * mail link. It also checks that a live activity follows changes to the stored society while a
 * destroyed one does not. An empty contact hides both contact rows, and an empty name leaves the
 * logo letter empty.
 */
package com.valtarel.gentlereminders.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.valtarel.gentlereminders.AppData;
import com.valtarel.gentlereminders.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocietyDetailsTest {
    private static String text(SocietyDetails society, int id) {
        return ((TextView) society.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSocietyFollowsItsChangesAndMailsIt() {
        AppData.seed();
        EventDetails details = AppData.openEvent(1);
        details.findViewById(R.id.society_name).performClick();
        SocietyDetails society = AppData.follow(details, SocietyDetails.class);
        assertEquals("chess club", text(society, R.id.society_name));
        assertEquals("We play chess.", text(society, R.id.society_desc));
        // The logo letter is the first letter of the name in upper case.
        assertEquals("C", text(society, R.id.society_logo_alpha));
        assertEquals("chess@uni.edu", text(society, R.id.society_contact));

        society.findViewById(R.id.society_contact_layout).performClick();
        Intent chooser = shadowOf(society).getNextStartedActivity();
        // Tapping the contact wraps a SENDTO intent with a mailto URI in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:chess@uni.edu", mail.getDataString());

        // Overwriting the stored society, with an empty contact this time, must update the open
        // screen with no restart.
        FirebaseDatabase.getInstance().getReference("societies/s1").setValue(AppData.map(
                "id", "s1", "name", "go club", "desc", "We play go.", "contact_mail", ""));
        AppData.idle();
        assertEquals("go club", text(society, R.id.society_name));
        assertEquals("G", text(society, R.id.society_logo_alpha));
        assertEquals(View.GONE, society.findViewById(R.id.society_contact_layout).getVisibility());
        assertEquals(View.GONE, society.findViewById(R.id.society_contact_textview).getVisibility());

        // A second activity from the same intent is destroyed before the write. Its text staying
        // unchanged proves its listener was removed.
        SocietyDetails left = Robolectric.buildActivity(SocietyDetails.class, society.getIntent())
                .setup().pause().stop().destroy().get();
        FirebaseDatabase.getInstance().getReference("societies/s1/name").setValue("");
        AppData.idle();
        assertEquals("go club", text(left, R.id.society_name));
        assertEquals("", text(society, R.id.society_name));
        // An empty name yields an empty logo letter, not a failure.
        assertEquals("", text(society, R.id.society_logo_alpha));
    }
}
