/*
 * Lets an admin view and add to the subjects of one teacher for one class, stored in Firebase
 * Realtime Database. onCreate reads the teacher key and class name from the launching intent and
 * attaches two live listeners. One fills the spinner with every subject_name under subjects; the
 * other rebuilds the list view from users/teachers/<teacher>/classes/<class>/subjects. Pressing
 * add writes the spinner's current subject under that class, which fires the second listener and
 * refreshes the list. Both listeners are kept in fields and detached in onDestroy on the same
 * paths.
 */
package torvino.arslan.com.application;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class Teacher_Subjects_For_Admin_Activity extends AppCompatActivity {

    private Spinner subjects_spinner;
    private Button add_btn;
    private ListView teacher_subjects_list_view;

    private FirebaseDatabase firebaseDatabase  = FirebaseDatabase.getInstance();
    private DatabaseReference dbf = firebaseDatabase.getReference();
    /**
     * All teacher records sit under users/teachers, keyed by the value received in teacher_id.
     */
    private DatabaseReference teachers_dbf = dbf.child("users").child("teachers");
    private DatabaseReference subjects_dbf = dbf.child("subjects");

    private ArrayList<String> subjects_for_spinner = new ArrayList<String>();
    private ArrayList<String> teachers_subjects = new ArrayList<String>();


    private String teacher_id,class_name;
    /**
     * Kept so onDestroy can detach exactly these listeners; otherwise they would keep firing and
     * touching views after the activity is gone.
     */
    private ValueEventListener subjects_listener,teacher_subjects_listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher__subjects__for__admin_);

        // get the teachers id or teachers name
        Intent intent = getIntent();
        // The extra is read under the key "teacher_name" but is used as the child key below
        // users/teachers for both the read and the write paths.
        teacher_id = intent.getStringExtra("teacher_name");
        class_name = intent.getStringExtra("class_name");

        subjects_spinner = findViewById(R.id.teacher_subjects_for_admin_subjects_spinner);
        // get all the subjects
        subjects_listener=subjects_dbf.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The listener fires again on every change under subjects, so the list is emptied
                // first to avoid appending a second copy of each name.
                subjects_for_spinner.clear();
                for(DataSnapshot data : dataSnapshot.getChildren())
                {
                    String subject_name = data.child("subject_name").getValue().toString();
                    subjects_for_spinner.add(subject_name);
                }
                // A fresh adapter on every change makes the spinner show the latest subjects,
                // though the selection returns to the first entry.
                ArrayAdapter adapter = new ArrayAdapter(Teacher_Subjects_For_Admin_Activity.this, R.layout.drop_dpwn_spinner_layout, subjects_for_spinner);
                subjects_spinner.setAdapter(adapter);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        add_btn = findViewById(R.id.teacher_subjects_for_admin_add_btn);
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a selected item. Until the subjects have loaded, or if there are none, the
                // spinner is empty, getSelectedItem() returns null and the press does nothing.
                if (subjects_spinner.getSelectedItem() == null) return;
                final String subject_name = subjects_spinner.getSelectedItem().toString();
                // The subject name is both the child key and the stored value: choosing "Math"
                // writes .../classes/<class>/subjects/Math/subject_name = "Math", so adding the
                // same subject twice rewrites one node rather than creating a second entry.
                teachers_dbf.child(teacher_id)
                        .child("classes")
                        .child(class_name)
                        .child("subjects")
                        .child(subject_name)
                        .child("subject_name")
                        .setValue(subject_name)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                // Only success is reported; a failed write shows no message.
                                if (task.isSuccessful())
                                {
                                    Toast.makeText(Teacher_Subjects_For_Admin_Activity.this, "Successful", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });

        teacher_subjects_list_view = findViewById(R.id.teacher_subjects_for_admin_subjects_list_view);
        // find out the teachers subjects
        teacher_subjects_listener=teachers_dbf.child(teacher_id).child("classes").child(class_name).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Teacher_Classes_For_Admin_Activity writes the class with its subjects child, which
                // holds the string "none" while the class has no subjects.
                String value = dataSnapshot.child("subjects").getValue().toString();

                // The list is cleared and rebuilt only when subjects holds child entries; while it
                // is the "none" string the list keeps whatever it already had, which is empty on
                // first load.
                if (!value.equals("none")) {
                    teachers_subjects.clear();
                    for (DataSnapshot data : dataSnapshot.child("subjects").getChildren()) {
                        String subject_name = data.child("subject_name").getValue().toString();
                        teachers_subjects.add(subject_name);
                    }
                }
                ArrayAdapter adapter = new ArrayAdapter(Teacher_Subjects_For_Admin_Activity.this, R.layout.single_list_item_layout_1, teachers_subjects);
                teacher_subjects_list_view.setAdapter(adapter);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subjects_dbf.removeEventListener(subjects_listener);
        // The path must be built exactly as in onCreate, since removeEventListener detaches the
        // listener only from the reference it was added to.
        teachers_dbf.child(teacher_id).child("classes").child(class_name).removeEventListener(teacher_subjects_listener);
    }
}
