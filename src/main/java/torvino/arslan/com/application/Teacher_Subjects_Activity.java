/*
 * Lists, live, the subjects of one class assigned to one teacher, read from
 * users/teachers/<teacher_id>/classes/<class_name>/subjects. Both ids come from intent extras.
 * Tapping a subject opens Daily_Dairy_For_Teacher_Activity with the teacher id, the class and that
 * subject. The listener is detached in onDestroy on the same path it was attached on.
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

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class Teacher_Subjects_Activity extends AppCompatActivity {

    private String teacher_id,class_name;
    private ValueEventListener subjects_listener;
    private ListView teacher_subjects_list_view;
    private ArrayList<String> teacher_subjects_for_list_view=new ArrayList<>();
    private FirebaseDatabase firebaseDatabase=FirebaseDatabase.getInstance();
    private DatabaseReference dbf=firebaseDatabase.getReference();
    private DatabaseReference teachers_dbf=dbf.child("users").child("teachers");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher__subjects_);

        Intent intent=getIntent();
        teacher_id=intent.getStringExtra("teacher_id");
        class_name=intent.getStringExtra("class_name");

        teacher_subjects_list_view=findViewById(R.id.teacher_subjects_activity_list_view);
        // When subjects is still the string "none", as the admin class screen writes it, the
        // snapshot has no children and the list comes out empty.
        subjects_listener=teachers_dbf.child(teacher_id).child("classes").child(class_name).child("subjects").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                teacher_subjects_for_list_view.clear();
                for(DataSnapshot snaps : dataSnapshot.getChildren())
                {
                    // Each subject node is expected to carry a subject_name child; a missing one
                    // gives null and toString() throws.
                    String subject_name=snaps.child("subject_name").getValue().toString();
                    teacher_subjects_for_list_view.add(subject_name);
                }
                // Rebuilt on every change, so the list always mirrors the current subjects.
                ArrayAdapter<String> listViewAdapter=new ArrayAdapter<String>(Teacher_Subjects_Activity.this, R.layout.single_list_item_layout_1,teacher_subjects_for_list_view);
                teacher_subjects_list_view.setAdapter(listViewAdapter);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        teacher_subjects_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent diary_intent=new Intent(Teacher_Subjects_Activity.this, Daily_Dairy_For_Teacher_Activity.class);
                diary_intent.putExtra("teacher_id",teacher_id);
                // The class is passed under the key "teacher_class_name", not "class_name".
                diary_intent.putExtra("teacher_class_name",class_name);
                // position indexes the same list that backs the adapter.
                diary_intent.putExtra("subject_name",teacher_subjects_for_list_view.get(position));
                startActivity(diary_intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches using the same four-level path that was used when attaching.
        teachers_dbf.child(teacher_id).child("classes").child(class_name).child("subjects").removeEventListener(subjects_listener);
    }
}
