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

public class Student_Subject_Activity extends AppCompatActivity {
    private String class_name;
    private ListView subjects_list_view;
    private FirebaseDatabase firebaseDatabase=FirebaseDatabase.getInstance();
    private DatabaseReference dbf=firebaseDatabase.getReference();
    private DatabaseReference classes_dbf=dbf.child("classes");
    private ArrayList<String> subjects_for_list_view=new ArrayList<>();
    private ValueEventListener class_listener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student__subject_);
        Intent intent=getIntent();
        class_name=intent.getStringExtra("class_name");
        subjects_list_view=findViewById(R.id.student_subjects_list_view);
        // Fires with the class's current data, then again whenever anything under this class
        // changes.
        class_listener=classes_dbf.child(class_name).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Cleared first so that repeated callbacks replace the list instead of appending
                // duplicates.
                subjects_for_list_view.clear();
                for(DataSnapshot class_subjects : dataSnapshot.child("subjects").getChildren())
                {
                    String subject_name=class_subjects.child("subject_name").getValue().toString();
                    subjects_for_list_view.add(subject_name);
                }
                // A fresh adapter is set over the same list on every update. Row positions
                // therefore follow the order of the subjects' children.
                ArrayAdapter<String> arrayAdapter=new ArrayAdapter<>(Student_Subject_Activity.this, R.layout.single_list_item_layout_1,subjects_for_list_view);
                subjects_list_view.setAdapter(arrayAdapter);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        subjects_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent diary_intent=new Intent(Student_Subject_Activity.this,Daily_Dairy_For_Students_Activity.class);
                diary_intent.putExtra("class_name",class_name);
                // The clicked position indexes the same list that backs the adapter, so the
                // subject name matches the tapped row.
                diary_intent.putExtra("subject_name",subjects_for_list_view.get(position));

                startActivity(diary_intent);
            }
        });

    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reference is rebuilt from class_name and must name the same path used when the
        // listener was added.
        classes_dbf.child(class_name).removeEventListener(class_listener);
    }
}
