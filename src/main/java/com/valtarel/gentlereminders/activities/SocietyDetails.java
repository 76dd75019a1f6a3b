/*
 * Shows a Society passed in the launching intent: its name, description, a one-letter initial, and
 * a contact mail row. When the society has an id, a ValueEventListener on "societies/<id>"
 * replaces the shown data whenever that node changes. The listener is kept in a field so onDestroy
 * can remove it. Tapping the contact row opens a mail chooser addressed to the society's current
 * contact mail.
 */
package com.valtarel.gentlereminders.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.valtarel.gentlereminders.GentleRemindersApp;
import com.valtarel.gentlereminders.R;
import com.valtarel.gentlereminders.pojo.Society;

public class SocietyDetails extends AppCompatActivity {
    /**
     * Intent extra key under which callers pass the serializable Society.
     */
    public static final String EXTRA_SOCIETY="EXTRA_SOCIETY_DETAIL";

    private GentleRemindersApp application;

    /**
     *  UI Elements
     */
    private TextView socName,socDesc,socLogoAlpha;
    private TextView socContact;
    LinearLayout contactLayout;

    /**
     *  Data model
     */
    private Society society;
    private DatabaseReference societyReference;
    /**
     * Kept with societyReference so onDestroy can detach it; both stay null when the society has
     * no id.
     */
    private ValueEventListener societyListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_society_detail);

        application = GentleRemindersApp.getInstance();

        Intent intent=getIntent();
        society= (Society) intent.getSerializableExtra(EXTRA_SOCIETY);

       // Without an id, only the data carried in the intent is shown and nothing is fetched.
       if (society!=null && society.getId()!=null) {
           societyReference=application.getFirebaseDatabaseInstance().getReference("societies").
                   child(society.getId());
           // The listener's results arrive after onCreate returns, by which time the view fields
           // assigned further down are set.
           societyListener=societyReference.addValueEventListener(new ValueEventListener() {
               @Override
               public void onDataChange(DataSnapshot dataSnapshot) {
                   // A missing node gives null, which leaves the current display as it is.
                   Society soc=dataSnapshot.getValue(Society.class);
                   if (soc!=null) {
                       society=soc;
                       socName.setText(society.getName());
                       socDesc.setText(society.getDesc());
                       // The initial is the first character of the upper-cased name, so "chess
                       // club" gives "C"; an empty or null name gives an empty initial.
                       String alpha=society.getName()==null || society.getName().isEmpty() ? "" : String.valueOf(society.getName().toUpperCase().charAt(0));
                       socLogoAlpha.setText(alpha);
                       if(society.getContact_mail()!=null && !society.getContact_mail().equals("")) {
                           contactLayout.setVisibility(View.VISIBLE);
                           findViewById(R.id.society_contact_textview).setVisibility(View.VISIBLE);
                           socContact.setText(society.getContact_mail());
                       }
                       else {
                           findViewById(R.id.society_contact_textview).setVisibility(View.GONE);
                           contactLayout.setVisibility(View.GONE);
                       }

                   }
               }

               @Override
               public void onCancelled(DatabaseError databaseError) {

               }
           });
       }

        socName=findViewById(R.id.society_name);
        socDesc=findViewById(R.id.society_desc);
        socLogoAlpha=findViewById(R.id.society_logo_alpha);
        socContact=findViewById(R.id.society_contact);
        contactLayout=findViewById(R.id.society_contact_layout);

        // The name and description are shown only when both are present.
        if (society.getName()!=null && society.getDesc()!=null) {
            socName.setText(society.getName());
            socDesc.setText(society.getDesc());
            String alpha=society.getName().isEmpty() ? "" : String.valueOf(society.getName().toUpperCase().charAt(0));
            socLogoAlpha.setText(alpha);
        }

        // The contact label and row are shown only for a non-empty mail and hidden otherwise,
        // matching the rule in the listener.
        if(society.getContact_mail()!=null && !society.getContact_mail().equals("")) {
            contactLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.society_contact_textview).setVisibility(View.VISIBLE);
            socContact.setText(society.getContact_mail());
        }
        else {
            findViewById(R.id.society_contact_textview).setVisibility(View.GONE);
            contactLayout.setVisibility(View.GONE);
        }

        contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the current society, which the listener may have replaced since onCreate.
                if(society.getContact_mail()!=null && !society.getContact_mail().equals("")) {
                    Intent i = new Intent(Intent.ACTION_SENDTO);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A mailto URI addressed to the contact, sent as an ACTION_SENDTO intent
                    // through a chooser so the user picks the mail app.
                    i.setData(Uri.parse("mailto:" + society.getContact_mail()));
                    startActivity(Intent.createChooser(i, "Send Mail..."));
                }
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener exists only when the society had an id, in which case societyReference was
        // set with it.
        if (societyListener!=null) {
            societyReference.removeEventListener(societyListener);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id==android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
