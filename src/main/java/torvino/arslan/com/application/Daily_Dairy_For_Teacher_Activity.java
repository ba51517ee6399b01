/*
 * Lets a teacher read and overwrite today's diary text for their class and subject. The text lives
 * at daily_dairy/year/month/day/class/subject/dairy_text. A live listener copies the stored text
 * into the input field, and the submit button writes the field back to the same path. Because the
 * listener stays attached, a successful save triggers onDataChange again, which reloads the saved
 * text into the field. The listener is removed in onDestroy.
 */
package torvino.arslan.com.application;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Daily_Dairy_For_Teacher_Activity extends AppCompatActivity {
    private TextView class_name_tv,subject_name_tv,date_tv;
    private TextInputLayout dairy_text_edt;
    private String teacher_id,teacher_class_name,subject_name;
    private Button submit_btn;
    private ValueEventListener daily_dairy_listener;

    private FirebaseDatabase firebaseDatabase=FirebaseDatabase.getInstance();
    private DatabaseReference dbf=firebaseDatabase.getReference();
    private DatabaseReference daily_dairy_dbf=dbf.child("daily_dairy");
    private DatabaseReference teachers_dbf=dbf.child("users").child("teachers");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily__dairy__for__teacher_);
        Intent intent=getIntent();
        // teacher_class_name and subject_name become path keys both when reading and when writing,
        // so they must match the names the student screens receive.
        teacher_id=intent.getStringExtra("teacher_id");teacher_class_name=intent.getStringExtra("teacher_class_name");
        subject_name=intent.getStringExtra("subject_name");
        String []dates=get_date().split("-");
        // Declared final so the anonymous listener and click handler can capture them. They are
        // fixed when the screen is created, so a save after the date changes still goes under the
        // creation date.
        final String year=dates[0];
        final String month=dates[1];
        final String day=dates[2];
        class_name_tv=findViewById(R.id.daily_dairy_class_name_view); subject_name_tv=findViewById(R.id.daily_dairy_subject_name_view); date_tv=findViewById(R.id.daily_dairy_date_view);
        class_name_tv.setText("CLASS: "+teacher_class_name); subject_name_tv.setText("SUBJECT: "+subject_name); date_tv.setText(get_date());
        dairy_text_edt=findViewById(R.id.daily_dairy_dairy_text_edt);
        // This runs on any change under daily_dairy, even for another class. Each time it sets the
        // field back to the stored text for this class and subject, which replaces any unsaved
        // typing.
        daily_dairy_listener=daily_dairy_dbf.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.hasChild(year) && dataSnapshot.child(year).hasChild(month) && dataSnapshot.child(year).child(month).hasChild(day) && dataSnapshot.child(year).child(month).child(day).hasChild(teacher_class_name) && dataSnapshot.child(year).child(month).child(day).child(teacher_class_name).hasChild(subject_name))
                {
                    String dairy_text=dataSnapshot.child(year).child(month).child(day).child(teacher_class_name).child(subject_name).child("dairy_text").getValue().toString();
                    dairy_text_edt.getEditText().setText(dairy_text);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        submit_btn=findViewById(R.id.daily_dairy_submit_btn);
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field writes nothing and shows no message. Whitespace alone still
                // counts as text and is saved.
                if(dairy_text_edt.getEditText().length()>0)
                {
                    String dairy_text=dairy_text_edt.getEditText().getText().toString();
                    // setValue creates any missing year, month, day, class or subject nodes and
                    // replaces the previous dairy_text for today.
                    daily_dairy_dbf.child(year).child(month).child(day).child(teacher_class_name).child(subject_name).child("dairy_text").setValue(dairy_text).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {

                            // Only success is reported; a failed write leaves the field as typed
                            // and shows nothing.
                            if(task.isSuccessful())
                            {
                                Toast.makeText(Daily_Dairy_For_Teacher_Activity.this, "Successful", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
            }
        });


    }
    private String get_date()
    {
        // Uses the same pattern and locale as the student screen so both build identical date
        // keys.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date=new Date();
        return sdf.format(date);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener so it stops writing into the input of a finished activity.
        daily_dairy_dbf.removeEventListener(daily_dairy_listener);
    }
}
