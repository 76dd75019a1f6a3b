/*
 * Lets the user edit an existing event and save it to the Firebase "events" node. onCreate reads
 * the Event passed in the launching intent and fills the form with its text fields and its start
 * and end date and time. The four date and time fields open picker dialogs when clicked or
 * focused, and the pickers write text in the same formats that onCreate uses. submitEvent
 * validates all seven fields and parses the date and time pairs. It then updates the same Event
 * object taken in onCreate and writes it back under its id, along with a server timestamp and a
 * sort key.
 */
package com.valtarel.gentlereminders.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ServerValue;
import com.valtarel.gentlereminders.GentleRemindersApp;
import com.valtarel.gentlereminders.R;
import com.valtarel.gentlereminders.pojo.Event;
import com.valtarel.gentlereminders.pojo.Person;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EditEvent extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Intent extra key under which the caller passes the serializable Event to edit.
     */
    public static final String EXTRA_EVENT_DETAILS="EXTRA_EVENT_DETAILS";
    private Person appUser;
    private DatabaseReference databaseReference;
    private GentleRemindersApp application;
    private Event event;

    private EditText titleEditText,descEditText,venueEditText,startDateText,endDateText,startTimeText,endTimeText;
    private TextInputLayout titleLabel,descLabel,venueLabel,startDateLabel,startTimeLabel,endDateLabel,endTimeLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_event);
        application = GentleRemindersApp.getInstance();
        // Event records sit as children of this node, keyed by event id, and submitEvent writes
        // through it.
        databaseReference=application.getFirebaseDatabaseInstance().getReference("events");
        appUser=application.getAppUser(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.edit_event_title);

        titleEditText=findViewById(R.id.event_title);
        descEditText=findViewById(R.id.event_desc);
        venueEditText=findViewById(R.id.event_venue);
        startDateText=findViewById(R.id.start_date);
        endDateText=findViewById(R.id.end_date);
        startTimeText=findViewById(R.id.start_time);
        endTimeText=findViewById(R.id.end_time);
        titleLabel=findViewById(R.id.event_title_label);
        descLabel=findViewById(R.id.event_desc_label);
        venueLabel=findViewById(R.id.event_venue_label);
        startDateLabel=findViewById(R.id.event_start_date_label);
        startTimeLabel=findViewById(R.id.event_start_time_label);
        endDateLabel=findViewById(R.id.event_end_date_label);
        endTimeLabel=findViewById(R.id.event_end_time_label);

        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        startDateText.setOnFocusChangeListener(this);
        endDateText.setOnFocusChangeListener(this);
        startTimeText.setOnFocusChangeListener(this);
        endTimeText.setOnFocusChangeListener(this);

        Intent intent=getIntent();
        // If the extra is absent, event stays null and every form field is left empty.
        event= (Event) intent.getSerializableExtra(EXTRA_EVENT_DETAILS);

        if (event != null) {
            titleEditText.setText(event.getName());
            descEditText.setText(event.getDesc());
            venueEditText.setText(event.getVenue());

            // These patterns match the text the pickers write ("%02d/%02d/%04d" and the 24-hour
            // "%02d:%02d"), so prefilled and picked values parse the same way in submitEvent.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            SimpleDateFormat stf = new SimpleDateFormat("HH:mm", Locale.US);

            startDateText.setText(sdf.format(event.getStartTime()));
            startTimeText.setText(stf.format(event.getStartTime()));
            endDateText.setText(sdf.format(event.getEndTime()));
            endTimeText.setText(stf.format(event.getEndTime()));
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
        return super.onOptionsItemSelected(item);
    }

    /**
     * Throws ParseException when a date or time field holds text that does not fit the dd/MM/yyyy
     * and HH:mm patterns. Nothing is written unless a Firebase user is signed in, all fields are
     * filled, and the start is not after the end.
     */
    public void submitEvent(View view) throws ParseException {

        FirebaseUser user= FirebaseAuth.getInstance().getCurrentUser();
        if(user!=null) {
            String title = titleEditText.getText().toString().trim();
            String desc = descEditText.getText().toString().trim();
            String venue = venueEditText.getText().toString().trim();

            String startDate = startDateText.getText().toString().trim();
            String endDate = endDateText.getText().toString().trim();
            String startTime = startTimeText.getText().toString().trim();
            String endTime = endTimeText.getText().toString().trim();

            // Every field is checked even after one fails, so all missing fields show their errors
            // at once. A field that passes has any earlier error cleared with an empty string.
            boolean allFilled = true;
            if (!checkString(title)) {
                allFilled = false;
                titleLabel.setError("Add title of the event!");
            } else {
                titleLabel.setError("");
            }
            if (!checkString(desc)) {
                allFilled = false;
                descLabel.setError("Add description of the event!");
            } else {
                descLabel.setError("");
            }
            if (!checkString(venue)) {
                allFilled = false;
                venueLabel.setError("Add a venue for the event!");
            } else {
                venueLabel.setError("");
            }

            if (!checkString(startDate)) {
                allFilled = false;
                startDateLabel.setError("Add start date!");
            } else {
                startDateLabel.setError("");
            }
            if (!checkString(endDate)) {
                allFilled = false;
                endDateLabel.setError("Add end date!");
            } else {
                endDateLabel.setError("");
            }
            if (!checkString(startTime)) {
                allFilled = false;
                startTimeLabel.setError("Add start time!");
            } else {
                startTimeLabel.setError("");
            }
            if (!checkString(endTime)) {
                allFilled = false;
                endTimeLabel.setError("Add end time!");
            } else {
                endTimeLabel.setError("");
            }
            if(allFilled) {
                // The date and time are joined with '+' to fit this pattern, e.g. "05/03/" plus
                // the year, then "+14:30". With no Locale given, parsing uses the device's default
                // locale and time zone.
                SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy+HH:mm");
                Date mStartTime=sdf.parse(startDate+"+"+startTime);
                Date mEndTime=sdf.parse(endDate+"+"+endTime);

                // Only a start strictly later than the end is rejected; equal start and end times
                // are saved.
                if(mStartTime.compareTo(mEndTime)>0) {
                    endDateLabel.setError("Inconsistent end date or time!");
                    endTimeLabel.setError("Inconsistent end date or time!");
                }
                else {

                    // Mutates the Event loaded in onCreate, so its id and any fields not on this
                    // form are kept as they were.
                    event.setName(title);
                    event.setDesc(desc);
                    event.setVenue(venue);
                    event.setStartTime(mStartTime);
                    event.setEndTime(mEndTime);
                    DatabaseReference eventRef=databaseReference.child(event.getId());
                    // setValue replaces the whole node with the event. The two child writes after
                    // it therefore set modifiedAt and order on top of whatever the event itself
                    // serialized under those keys.
                    eventRef.setValue(event);
                    eventRef.child("modifiedAt").setValue(ServerValue.TIMESTAMP);
                    // The sort key is the negated start time in milliseconds, so an ascending sort
                    // on order lists later events first. For example, a start of 2,000,000 ms
                    // gives -2,000,000, which sorts before the -1,000,000 of an event starting at
                    // 1,000,000 ms.
                    eventRef.child("order").setValue(-mStartTime.getTime());
                    Toast.makeText(EditEvent.this, "Event Details Edited", Toast.LENGTH_SHORT).show();
                    // The writes carry no completion listeners, so the toast and the navigation to
                    // the parent activity happen right after they are issued.
                    NavUtils.navigateUpFromSameTask(EditEvent.this);
                }

            }
        }
        else {
            // With no signed-in Firebase user, the form is not read and the activity closes.
            Toast.makeText(EditEvent.this,"Authentication Problem!",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Returns false only for the empty string. Callers pass trimmed text, so a whitespace-only
     * field also counts as empty.
     */
    private boolean checkString(String s) {
        if (s.equals("")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Opens a date picker that starts on today's date and writes the chosen date into editText as
     * dd/MM/yyyy.
     */
    public static void selectDate(Context context, final EditText editText) {

        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based, hence the +1: dayOfMonth 5 with
                        // monthOfYear 2 becomes "05/03/" followed by the four-digit year.
                        editText.setText(String.format(Locale.ENGLISH, "%02d/%02d/%04d", dayOfMonth, (monthOfYear + 1), year));
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Opens a time picker that starts at the current time. The false argument selects a 12-hour
     * dial, but the text written is 24-hour, so 2:30 PM becomes "14:30".
     */
    public static void selectTime(Context context, final EditText editText) {
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(context,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        editText.setText(String.format(Locale.ENGLISH, "%02d:%02d", hourOfDay, minute));
                    }
                }, mHour, mMinute, false);
        timePickerDialog.show();
    }

    /**
     * Hides the soft keyboard so it does not cover the dialog, then opens the picker matching the
     * clicked field; clicks on any other view id do nothing further.
     */
    @Override
    public void onClick(View view) {
        // Hide Keyboard
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // Show date or time pickers
        switch (view.getId()) {
            case R.id.start_date:
                selectDate(this, startDateText);
                break;
            case R.id.end_date:
                selectDate(this, endDateText);
                break;
            case R.id.start_time:
                selectTime(this, startTimeText);
                break;
            case R.id.end_time:
                selectTime(this, endTimeText);
                break;
        }
    }

    /**
     * Called when the focus state of a view has changed.
     *
     * @param v        The view whose state has changed.
     * @param hasFocus The new focus state of v.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Repeats the onClick behaviour, but only when a field gains focus; losing focus does
        // nothing.
        if (hasFocus) {
            // Hide Keyboard
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }

            // Show date or time pickers
            switch (v.getId()) {
                case R.id.start_date:
                    selectDate(this, startDateText);
                    break;
                case R.id.end_date:
                    selectDate(this, endDateText);
                    break;
                case R.id.start_time:
                    selectTime(this, startTimeText);
                    break;
                case R.id.end_time:
                    selectTime(this, endTimeText);
                    break;
            }
        }
    }
}
