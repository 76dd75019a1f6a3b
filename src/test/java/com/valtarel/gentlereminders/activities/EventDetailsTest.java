/*
 * Tests EventDetails opened from the start screen's rows: row 1 is e1 (society, signed-in creator)
 * and row 0 is e2 (council, other creator). The tests cover the shown text, the subscribe button
 * and its stored list, the link to the society, the creator-only menu, and the confirmation before
 * delete.
 */
package com.valtarel.gentlereminders.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtarel.gentlereminders.AppData;
import com.valtarel.gentlereminders.MainActivity;
import com.valtarel.gentlereminders.R;
import com.valtarel.gentlereminders.pojo.Society;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EventDetailsTest {
    @Before
    public void setUp() {
        AppData.seed();
    }

    private static String text(EventDetails details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    private static int icon(EventDetails details) {
        // Compares the resource id the fab's drawable was created from, since the icon is the only
        // visible subscription state.
        return shadowOf(((ImageView) details.findViewById(R.id.fab)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheEventBySocietyOrCouncil() {
        EventDetails details = AppData.openEvent(1);
        assertEquals("Opening Game", text(details, R.id.event_title));
        assertEquals("by chess club", text(details, R.id.society_name));
        // Start and end are each shown as weekday, month, day and 12-hour time, joined by " -" and
        // a newline.
        assertEquals("Friday, March 05, 02:07 PM -\nFriday, March 05, 04:07 PM",
                text(details, R.id.event_details_time));
        assertEquals("Hall e1", text(details, R.id.event_details_location));
        assertEquals("All welcome.", text(details, R.id.event_details_desc));

        // e2 has no society, so the name line reads "by Council" instead of a society name.
        assertEquals("by Council", text(AppData.openEvent(0), R.id.society_name));
    }

    @Test
    public void buttonSubscribesAndUnsubscribes() {
        EventDetails details = AppData.openEvent(1);
        // Not subscribed yet, so the button offers to subscribe.
        assertEquals(R.drawable.ic_subs_black, icon(details));

        details.findViewById(R.id.fab).performClick();
        assertEquals("Subscribed to the Event", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_subs_remove_black, icon(details));
        // Subscriptions are stored as a list of event ids under the user key, which is the mail
        // name before '@'.
        assertEquals(Collections.singletonList("e1"), AppData.read("users/ann").get("sub_events"));

        // A new start reads the subscription back from the stored user.
        details = AppData.openEvent(1);
        assertEquals(R.drawable.ic_subs_remove_black, icon(details));
        details.findViewById(R.id.fab).performClick();
        assertEquals("Removed Subscription for the event", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_subs_black, icon(details));
        // After unsubscribing, the list remains stored as an empty list; it is not removed.
        assertEquals(Collections.emptyList(), AppData.read("users/ann").get("sub_events"));
    }

    @Test
    public void tappingTheSocietyOpensIt() {
        EventDetails details = AppData.openEvent(1);
        details.findViewById(R.id.society_name).performClick();
        SocietyDetails society = AppData.follow(details, SocietyDetails.class);
        assertEquals("s1", ((Society) society.getIntent()
                .getSerializableExtra(SocietyDetails.EXTRA_SOCIETY)).getId());
    }

    @Test
    public void onlyTheCreatorGetsTheMenu() {
        EventDetails mine = AppData.openEvent(1);
        MenuBuilder menu = new MenuBuilder(mine);
        // The menu is built only for the event's creator; for e2 onCreateOptionsMenu returns
        // false.
        assertTrue(mine.onCreateOptionsMenu(menu));
        assertNotNull(menu.findItem(R.id.action_edit_event));
        assertNotNull(menu.findItem(R.id.action_delete_event));

        // mine is only the Context for the new MenuBuilder. The activity being tested is e2's.
        assertFalse(AppData.openEvent(0).onCreateOptionsMenu(new MenuBuilder(mine)));
    }

    @Test
    public void deleteAsksFirstAndCancelKeepsTheEvent() {
        EventDetails details = AppData.openEvent(1);
        shadowOf(details).clickMenuItem(R.id.action_delete_event);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel only dismisses the dialog. e1 is still stored afterwards.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppData.idle();
        assertFalse(dialog.isShowing());
        assertNotNull(AppData.read("events/e1"));

        shadowOf(details).clickMenuItem(R.id.action_delete_event);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppData.idle();
        assertNull(AppData.read("events/e1"));
        assertEquals("Event Deleted", ShadowToast.getTextOfLatestToast());
        // Up leads to the declared parent: Robolectric's navigateUpTo shows no started activity.
        assertEquals(MainActivity.class.getName(),
                NavUtils.getParentActivityIntent(details).getComponent().getClassName());
    }
}
