/*
 * Shows one Event passed in the launching intent and lets the user subscribe to it or unsubscribe
 * with the floating button. A subscription toggle edits the app user's sub_events list and writes
 * the whole user object to the Firebase "users" node. The isSub flag mirrors whether the event id
 * is in that list and decides both the button icon and which way the next tap toggles. The event's
 * creator alone gets a menu to open EditEvent with the same Event, or to delete the event from
 * "events" after a confirmation dialog.
 */
package com.valtarel.gentlereminders.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.valtarel.gentlereminders.GentleRemindersApp;
import com.valtarel.gentlereminders.R;
import com.valtarel.gentlereminders.pojo.Event;
import com.valtarel.gentlereminders.pojo.Person;
import com.valtarel.gentlereminders.utilities.Utilities;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class EventDetails extends AppCompatActivity {

    /**
     * Intent extra key under which callers pass the serializable Event to show.
     */
    public static final String EXTRA_EVENT="EVENT_DETAILS";
    private static final String TAG="EventDetails";
    private TextView mEventDetailsTitle,mEventDetailsLocation,mEventDetailsSocietyName,
                        mEventDetailsTime,mEventDetailsDesc;
    private Person appUser;
    private GentleRemindersApp application;
    private FloatingActionButton fab;
    private Event event;
    /**
     * True while the event id is in appUser's sub_events list; it is set in onCreate and flipped
     * on each tap of the button.
     */
    private boolean isSub =false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);
        application = GentleRemindersApp.getInstance();
        appUser=application.getAppUser(null);
        Log.d(TAG,appUser.toString());
        Intent intent=getIntent();
        event= (Event) intent.getSerializableExtra(EXTRA_EVENT);

        fab=findViewById(R.id.fab);
        // The initial state comes from the user's stored list; a missing list or a missing event
        // id both count as not subscribed.
        if (event.getId()!=null && appUser.getSub_events()!=null && appUser.getSub_events().contains(event.getId())) {
            Log.d(TAG,"Event is already subscribed!!!");
            isSub =true;
            fab.setImageResource(R.drawable.ic_subs_remove_black);
        } else {
            isSub =false;
            fab.setImageResource(R.drawable.ic_subs_black);
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d(TAG,"Subscribe");
                Log.d(TAG,"User: "+appUser+" - Subs: "+appUser.getSub_events()+" - Event: "+event.getId());
                // An event without an id cannot be subscribed to, so the tap does nothing.
                if (event.getId() != null) {
                    ArrayList<String> subs = appUser.getSub_events();
                    // A user with no list yet gets a new empty one, which is stored on the user
                    // below.
                    if (subs==null) {
                        subs= new ArrayList<>();
                    }
                    String msg;
                    if (isSub) {
                        isSub =false;
                        fab.setImageResource(R.drawable.ic_subs_black);
                        // remove(Object) drops the first match. The isSub flag keeps add from
                        // running while the id is already present, as long as the flag matches the
                        // list.
                        subs.remove(event.getId());
                        msg="Removed Subscription for the event";
                    }
                    else {
                        isSub =true;
                        fab.setImageResource(R.drawable.ic_subs_remove_black);
                        subs.add(event.getId());
                        msg="Subscribed to the Event";
                    }
                    appUser.setSub_events(subs);
                    Log.d(TAG,appUser.getSub_events().toString());


                        // Writes the whole updated user under the key derived from the user id,
                        // then hands the same object back to the application through getAppUser.
                        application.getFirebaseDatabaseInstance().getReference("users").
                                child(Utilities.getUserKey(appUser.getId())).setValue(appUser);
                        application.getAppUser(appUser);

                    Toast.makeText(EventDetails.this,msg,Toast.LENGTH_SHORT).show();
                }
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.event_details_title);
        mEventDetailsTitle = findViewById(R.id.event_title);
        mEventDetailsSocietyName=findViewById(R.id.society_name);
        mEventDetailsTime = findViewById(R.id.event_details_time);
        mEventDetailsLocation = findViewById(R.id.event_details_location);
        mEventDetailsDesc = findViewById(R.id.event_details_desc);

        // Each view is set only when its value is present, otherwise the layout's own text stays.
        if(event.getName()!=null) {
            mEventDetailsTitle.setText(event.getName());
        }

        if(event.getSociety()!=null) {

                // Tapping the "by ..." line opens SocietyDetails with this event's Society object
                // as its extra.
                String socName= "by "+event.getSociety().getName();
                Log.d(TAG,"Society: "+socName);
                mEventDetailsSocietyName.setText(socName);
                mEventDetailsSocietyName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(EventDetails.this,SocietyDetails.class);
                        intent.putExtra(SocietyDetails.EXTRA_SOCIETY,event.getSociety());
                        startActivity(intent);
                    }
                });
        }
        else {
            // Events with no society are shown as by the Council.
            mEventDetailsSocietyName.setText("by Council");
        }

        if(event.getStartTime()!=null && event.getEndTime()!=null) {
            // Gives text such as "Friday, March 05, 02:30 PM" for each end, using 12-hour time
            // with AM/PM, and puts the end time on a new line.
            DateFormat df=new SimpleDateFormat("EEEE, MMMM dd, hh:mm a", Locale.US);
            String evTime=df.format(event.getStartTime())+" -\n"+df.format(event.getEndTime());
            mEventDetailsTime.setText(evTime);
        }

        if(event.getVenue()!=null && event.getVenue().length()>0) {
            mEventDetailsLocation.setText(event.getVenue());
        }
        if(event.getDesc()!=null && event.getDesc().length()>0) {
            mEventDetailsDesc.setText(event.getDesc());
        }

    }

    /**
     * Returning false for users who did not create the event means no menu is shown to them. The
     * edit and delete items come only from this inflated menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (event==null || appUser==null)
            return super.onCreateOptionsMenu(menu);
        else if (event.getCreatedBy().equals(appUser.getId())) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.event_detail_menu, menu);
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home)
        {
            finish();
            return true;
        }
        else if (itemId == R.id.action_edit_event) {
            // Passes the same Event object on to EditEvent under its own extra key.
            Intent intent=new Intent(EventDetails.this, EditEvent.class);
            intent.putExtra(EditEvent.EXTRA_EVENT_DETAILS,event);
            intent.setFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            startActivity(intent);
            return true;
        }
        else if (itemId == R.id.action_delete_event) {
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setTitle("Delete Event");
            builder.setMessage("Are you sure you want to delete this event?");
            builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Runs only after the user confirms. On a database error it shows a toast and
                    // stays on this screen; on success it navigates to the parent activity.
                    application.getFirebaseDatabaseInstance().getReference("events")
                            .child(event.getId())
                            .removeValue(new DatabaseReference.CompletionListener() {
                                @Override
                                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                    if (databaseError!=null) {
                                        Toast.makeText(EventDetails.this,"Event not deleted",Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    Toast.makeText(EventDetails.this,"Event Deleted",Toast.LENGTH_SHORT).show();
                                    NavUtils.navigateUpFromSameTask(EventDetails.this);
                                }
                            });
                }
            });
            // Cancel only closes the dialog.
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            builder.show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
