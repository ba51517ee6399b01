/*
 * Shows a student the diary text saved for today for one class and subject, without letting them
 * edit it. The class and subject come from the launching intent. Today's date is split into year,
 * month and day keys. A live listener on the whole daily_dairy tree then walks year, month, day,
 * class and subject on each update, and fills the text view when every level exists. The listener
 * added in onCreate is removed in onDestroy.
 */
package torvino.arslan.com.application;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Daily_Dairy_For_Students_Activity extends AppCompatActivity {
    private String class_name,subject_name;
    private TextView date_view,subject_name_view,dairy_text_view;


    private FirebaseDatabase firebaseDatabase=FirebaseDatabase.getInstance();
    private DatabaseReference dbf=firebaseDatabase.getReference();
    private DatabaseReference daily_dairy_dbf=dbf.child("daily_dairy");

    /**
     * Set once in onCreate from the date at that moment, so an open screen keeps reading the same
     * day's keys after the date changes.
     */
    private String year,month,day;
    private ValueEventListener daily_dairy_listener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily__dairy__for__students_);
        Intent intent=getIntent();
        class_name=intent.getStringExtra("class_name");
        subject_name=intent.getStringExtra("subject_name");
        // The yyyy-MM-dd pattern has exactly two dashes, so the split always yields three parts: a
        // four-digit year, then a two-digit month and day with leading zeros.
        String []dates=get_date().split("-");
        year=dates[0];
        month=dates[1];
        day=dates[2];
        date_view=findViewById(R.id.daily_dairy_for_students_date_view);
        date_view.setText("Date: "+get_date());
        subject_name_view=findViewById(R.id.daily_dairy_for_students_subject_name_view);
        subject_name_view.setText("SUBJECT: "+subject_name);
        dairy_text_view=findViewById(R.id.daily_dairy_for_students_dairy_text_view);
        // The listener fires once with the current contents and again after any change anywhere
        // under daily_dairy, not only under this class and subject.
        daily_dairy_listener=daily_dairy_dbf.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each level is checked before the next is read. If today has no entry for this
                // class and subject, the view keeps whatever text it already shows.
                if(dataSnapshot.hasChild(year) && dataSnapshot.child(year).hasChild(month) && dataSnapshot.child(year).child(month).hasChild(day) && dataSnapshot.child(year).child(month).child(day).hasChild(class_name) && dataSnapshot.child(year).child(month).child(day).child(class_name).hasChild(subject_name))
                {
                    String dairy_text=dataSnapshot.child(year).child(month).child(day).child(class_name).child(subject_name).child("dairy_text").getValue().toString();
                    dairy_text_view.setText(dairy_text);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
    private String get_date()
    {
        // Locale.US keeps the digits ASCII, so the keys match those the teacher screen writes with
        // the same pattern.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date=new Date();
        return sdf.format(date);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the callback would keep firing and writing into the views of a destroyed
        // activity.
        daily_dairy_dbf.removeEventListener(daily_dairy_listener);
    }
}
