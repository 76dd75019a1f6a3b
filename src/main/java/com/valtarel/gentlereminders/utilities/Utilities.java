/*
 * Static helpers shared across the app. They derive a user key from an email, format a date
 * relative to today, test whether the current time falls inside a start-to-finish range, and read
 * the tab and notification settings from default shared preferences.
 */
package com.valtarel.gentlereminders.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.valtarel.gentlereminders.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utilities {
    public static String getUserKey(String email) {
        return email.split("@")[0];
    }

    /**
     * Compares calendar days in the default time zone: a time today gives e.g. "03:45 pm", any
     * other day gives e.g. "Mar 5".
     */
    public static String timeNormalized(Date datetime){
        Date now = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        String datetime_stripped = dateFormat.format(datetime);
        String now_stripped = dateFormat.format(now);

        if (now_stripped.equals(datetime_stripped)){
            return new SimpleDateFormat("hh:mm a", Locale.US).format(datetime).toLowerCase();
        }

        else {
            return new SimpleDateFormat("MMM d", Locale.US).format(datetime);
        }

    }

    /**
     * Both ends count as live: a start equal to now, or a finish equal to now, returns true.
     */
    public static boolean isLive(Date start, Date finish){
        Date current = new Date();

        return (current.compareTo(start) >=0 && finish.compareTo(current) >= 0);

    }

    /**
     * Falls back to the "all" tab value when no tab has been saved.
     */
    public static String getPreferredTab(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(context.getString(R.string.pref_tab_key), context.getString(R.string.pref_tab_all_v));
    }

    /**
     * The default comes from a string resource, and Boolean.parseBoolean turns anything other than
     * "true" (in any case) into false.
     */
    public static Boolean getPreferredNotificationSetting(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.pref_enable_notifications_key),
                        Boolean.parseBoolean(context
                                .getString(R.string.pref_enable_notifications_default)));
    }
}
