/*
 * Checks the Utilities helpers with Robolectric's app Context. The user key is the mail name
 * before '@'. The short time shows clock time for today and the month and day otherwise. isLive is
 * true only while the current time is between start and end. Preferences fall back to resource
 * defaults until values are written.
 */
package com.valtarel.gentlereminders.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.valtarel.gentlereminders.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    private static final long HOUR = 3600000L;

    @Test
    public void userKeyIsTheMailName() {
        assertEquals("ann", Utilities.getUserKey("ann@uni.edu"));
    }

    @Test
    public void timeNormalizedShowsTheTimeTodayAndTheDayOtherwise() {
        Calendar today = Calendar.getInstance();
        // Set to today at 15:05, so the result is a lower-case 12-hour time. A date on another day
        // is shown as abbreviated month and day with no year.
        today.set(Calendar.HOUR_OF_DAY, 15);
        today.set(Calendar.MINUTE, 5);
        assertEquals("03:05 pm", Utilities.timeNormalized(today.getTime()));
        assertEquals("Mar 5", Utilities.timeNormalized(new GregorianCalendar(2020, Calendar.MARCH, 5).getTime()));
    }

    @Test
    public void isLiveOnlyBetweenStartAndFinish() {
        long now = System.currentTimeMillis();
        // One-hour margins on each side keep the result from depending on the milliseconds between
        // the clock read and the call.
        assertTrue(Utilities.isLive(new Date(now - HOUR), new Date(now + HOUR)));
        assertFalse(Utilities.isLive(new Date(now + HOUR), new Date(now + 2 * HOUR)));
        assertFalse(Utilities.isLive(new Date(now - 2 * HOUR), new Date(now - HOUR)));
    }

    @Test
    public void preferencesFallBackToTheirResourceDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        // With nothing stored, the tab defaults to "all" and notifications to enabled.
        assertEquals("all", Utilities.getPreferredTab(context));
        assertTrue(Utilities.getPreferredNotificationSetting(context));

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.pref_tab_key), "subscribed")
                .putBoolean(context.getString(R.string.pref_enable_notifications_key), false).commit();
        assertEquals("subscribed", Utilities.getPreferredTab(context));
        assertFalse(Utilities.getPreferredNotificationSetting(context));
    }
}
