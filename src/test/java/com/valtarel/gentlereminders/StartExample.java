/*
 * Prints the start screen's rows in list order, one line per event, with the row's newline
 * replaced by a space.
 */
package com.valtarel.gentlereminders;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: signs a user in, puts a society and two events where the server holds them, starts
 * the app and prints the rows of its list. Run with: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        AppData.seed();
        ListView list = AppData.list(AppData.start());
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println(list.getItemAtPosition(i).toString().replace('\n', ' '));
        }
    }
}
