/*
 * Drives EditEvent through the UI, opened by the signed-in creator from e1's detail menu. The
 * tests check that the fields are pre-filled, that the date and time pickers open and write back,
 * and that invalid input or a missing user leaves the stored event unchanged. submit clicks the
 * on-screen Submit button and idles, so any database write and toast have happened before the
 * assertions.
 */
package com.valtarel.gentlereminders.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.valtarel.gentlereminders.AppData;
import com.valtarel.gentlereminders.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EditEventTest {
    private EditEvent edit;

    /** The creator opens the event from the list and picks Edit from its menu. */
    @Before
    public void setUp() {
        AppData.seed();
        // Row 1 is e1, whose creator is the signed-in user. Only the creator gets the Edit menu.
        EventDetails details = AppData.openEvent(1);
        shadowOf(details).clickMenuItem(R.id.action_edit_event);
        edit = AppData.follow(details, EditEvent.class);
    }

    private EditText field(int id) {
        return edit.findViewById(id);
    }

    private CharSequence error(int id) {
        // Errors are set on the TextInputLayout labels, not on the EditTexts, so tests look up the
        // label ids.
        return ((TextInputLayout) edit.findViewById(id)).getError();
    }

    private void submit() {
        ArrayList<View> buttons = new ArrayList<>();
        // Searches the whole window by text, so the button is found wherever the layout or action
        // bar puts it. The first match is the one clicked.
        edit.getWindow().getDecorView().findViewsWithText(buttons, "Submit", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        AppData.idle();
    }

    @Test
    public void fieldsAreFilledAndSubmitRewritesTheEvent() {
        assertEquals("Opening Game", field(R.id.event_title).getText().toString());
        // Dates show as day/month/year and times in 24-hour form. The end time is two hours after
        // the start, as seeded.
        assertEquals("05/03/2027", field(R.id.start_date).getText().toString());
        assertEquals("14:07", field(R.id.start_time).getText().toString());
        assertEquals("16:07", field(R.id.end_time).getText().toString());

        field(R.id.event_title).setText("Closing Game");
        // Moving the start one hour earlier must also rewrite "order".
        field(R.id.start_time).setText("13:07");
        submit();
        Map<?, ?> stored = AppData.read("events/e1");
        assertEquals("Closing Game", stored.get("name"));
        // order stays the negated start: −(OPENING − 3,600,000). Otherwise the edited event would
        // sort in the wrong place on the start screen.
        assertEquals(-(AppData.OPENING - 3600000L), ((Number) stored.get("order")).longValue());
        assertTrue(stored.get("modifiedAt") instanceof Number);
        // The society map is written back with the event, so editing leaves the organiser in
        // place.
        assertEquals("chess club", ((Map<?, ?>) stored.get("society")).get("name"));
        assertEquals("Event Details Edited", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickersOpenOnTapAndOnFocus() {
        field(R.id.start_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month index 3 appears as 04 in the field.
        date.updateDate(2027, 3, 9);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppData.idle();
        assertEquals("09/04/2027", field(R.id.start_date).getText().toString());

        // Focus alone, without a click, opens the time picker.
        field(R.id.end_time).requestFocus();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppData.idle();
        assertEquals("09:05", field(R.id.end_time).getText().toString());
    }

    @Test
    public void emptyFieldsAreMarkedAndStartAfterEndIsRefused() {
        // A title of only a space is treated as empty, so blank text is caught as well as an empty
        // field.
        field(R.id.event_title).setText(" ");
        field(R.id.event_venue).setText("");
        submit();
        assertEquals("Add title of the event!", error(R.id.event_title_label));
        assertEquals("Add a venue for the event!", error(R.id.event_venue_label));
        // The untouched description gets no error, so only the failing fields are marked.
        assertNull(error(R.id.event_desc_label));
        assertEquals("Opening Game", AppData.read("events/e1").get("name"));

        field(R.id.event_title).setText("Closing Game");
        field(R.id.event_venue).setText("Hall");
        // This end date falls before the start, which the check rejects on the end-date label. The
        // stored name shows nothing was written.
        field(R.id.end_date).setText("04/03/2027");
        submit();
        assertEquals("Inconsistent end date or time!", error(R.id.event_end_date_label));
        assertEquals("Opening Game", AppData.read("events/e1").get("name"));
    }

    @Test
    public void withNobodySignedInSubmitToastsAndCloses() {
        // Signing out after the screen is open tests the check made at submit time, not the one at
        // start-up.
        FirebaseAuth.getInstance().signOut();
        submit();
        assertEquals("Authentication Problem!", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        assertEquals("Opening Game", AppData.read("events/e1").get("name"));
    }
}
