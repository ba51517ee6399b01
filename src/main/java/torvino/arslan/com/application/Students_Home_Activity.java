/*
 * The student's home screen. It keeps a live listener on users/students/<student_id> to show the
 * name and status and to remember the class. It also shows a fixed menu from a string array. Menu
 * position 0 opens the subjects of the stored class, 1 opens the profile with the student id, and
 * 2 opens announcements. The listener is removed in onDestroy.
 */
package torvino.arslan.com.application;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Students_Home_Activity extends AppCompatActivity {
    private TextView student_name_view,student_status_view;
    private ListView student_home_list_view;
    private String [] student_home_list_items;
    private String student_name;
    private String student_status;

    /**
     * Filled only by the database callback. It stays null until the student's record first
     * arrives.
     */
    private String student_class;
    private String student_id;
    private ValueEventListener student_listener;


    private FirebaseDatabase firebaseDatabase=FirebaseDatabase.getInstance();
    private DatabaseReference dbf=firebaseDatabase.getReference();
    private DatabaseReference students_dbf=dbf.child("users").child("students");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_students__home_);
        Intent intent=getIntent();
        student_id=intent.getStringExtra("student_id");
        student_name_view=findViewById(R.id.students_home_activity_student_name_tv);
        student_status_view=findViewById(R.id.students_home_activity_student_status_tv);
        // student_id comes from the login screen. The callback runs with the current record and
        // again after each change to it.
        student_listener=students_dbf.child(student_id).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Kept in fields so the menu click handler always reads the latest loaded values.
                student_name=dataSnapshot.child("student_name").getValue().toString();
                student_class=dataSnapshot.child("student_class").getValue().toString();
                student_status=dataSnapshot.child("student_status").getValue().toString();
                student_name_view.setText(student_name);
                student_status_view.setText("Status: "+student_status);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        student_home_list_view=findViewById(R.id.students_home_list_view);
        // The menu order in this array must match the switch cases below: position 0 subjects, 1
        // profile, 2 announcements.
        student_home_list_items=getResources().getStringArray(R.array.students_home_list_item);
        ArrayAdapter<String> arrayAdapter=new ArrayAdapter<>(this,R.layout.single_list_item_layout_1,student_home_list_items);
        student_home_list_view.setAdapter(arrayAdapter);
        student_home_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position)
                {
                    case 0:
                        // The class is known once the student's record has loaded.
                        if(student_class==null) break;
                        Intent subjects_intent=new Intent(Students_Home_Activity.this,Student_Subject_Activity.class);
                        subjects_intent.putExtra("class_name",student_class);
                        startActivity(subjects_intent);
                        break;
                    case 1:
                        // The profile screen receives the student id rather than the class.
                        Intent profile_intent=new Intent(Students_Home_Activity.this,Students_profile_Activity.class);
                        profile_intent.putExtra("student_id",student_id);
                        startActivity(profile_intent);
                        break;
                    // This is the last case, so leaving out break causes no fall-through.
                    // Positions above 2 do nothing.
                    case 2:
                        startActivity(new Intent(Students_Home_Activity.this,Announcement_Activity.class));
                }
            }
        });


    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The path is rebuilt from student_id, the same key used when the listener was added.
        students_dbf.child(student_id).removeEventListener(student_listener);
    }
}
