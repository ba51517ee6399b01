/*
 * Lets an admin attach subjects to one class, named by the "class_name" intent extra, and shows
 * the subjects already attached. A live listener on the subjects node fills a spinner with every
 * known subject name. A second listener on classes/<class_name> fills the list with that class's
 * subjects. The add button writes the spinner's current choice under the class, and the class
 * listener then redraws the list from the new data. Both listeners are kept in fields so onDestroy
 * can detach them.
 */
package torvino.arslan.com.application;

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

public class Admin_Subjects_Activity extends AppCompatActivity {
    private FirebaseDatabase firebaseDatabase=FirebaseDatabase.getInstance();
    private DatabaseReference dbf=firebaseDatabase.getReference();
    private DatabaseReference classes_dbf=dbf.child("classes");
    private DatabaseReference subjects_dbf=dbf.child("subjects");
    private ArrayList<String> subjects_for_spinner=new ArrayList<>();
    /**
     * Holds the class's subject names. It is rebuilt only when the class's subjects node holds
     * child entries rather than the "none" marker.
     */
    private ArrayList<String> subjects_for_list_view=new ArrayList<>();
    private String class_name;
    private Spinner subjects_spinner;
    private Button add_btn;
    private ListView subjects_list_view;
    private ValueEventListener subjects_listener,class_listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin__subjects_);
        // Every class path below uses this key, including the listener removal in onDestroy, so
        // the extra must be present when the activity is started.
        class_name=getIntent().getStringExtra("class_name");
        subjects_spinner=findViewById(R.id.admin_subjects_subjects_spinner);
        subjects_listener=subjects_dbf.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Cleared first so a change to the subjects node replaces the entries instead of
                // appending duplicates.
                subjects_for_spinner.clear();
                for (DataSnapshot snapshot:dataSnapshot.getChildren())
                {
                    // Each child of subjects is expected to carry a subject_name value, and its
                    // string form becomes one spinner entry, in child order.
                    String subject_name_for_spinner=snapshot.child("subject_name").getValue().toString();
                    subjects_for_spinner.add(subject_name_for_spinner);
                }
                ArrayAdapter adapter=new ArrayAdapter(Admin_Subjects_Activity.this,R.layout.drop_dpwn_spinner_layout,subjects_for_spinner);
                subjects_spinner.setAdapter(adapter);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        add_btn=findViewById(R.id.admin_subjects_add_btn);
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until the subjects have loaded, or if there are none, nothing is selected.
                if (subjects_spinner.getSelectedItem()==null) return;
                String selected_subject_for_adding_class=subjects_spinner.getSelectedItem().toString();
                // Writes classes/<class_name>/subjects/<subject>/subject_name with the subject
                // itself as the key, so adding an already attached subject overwrites the same
                // node instead of adding a second one. Only a successful write shows a toast; a
                // failed write gives no message.
                classes_dbf.child(class_name).child("subjects").child(selected_subject_for_adding_class).child("subject_name").setValue(selected_subject_for_adding_class).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful())
                        {
                            Toast.makeText(Admin_Subjects_Activity.this,"Successful",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        subjects_list_view=findViewById(R.id.admin_subjects_subjects_list_view);
        class_listener=classes_dbf.child(class_name).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A class with no subjects stores the plain string "none" under subjects, and in
                // that case the list is left as it was. When subjects holds child entries its
                // value is a map, which never equals "none".
                if (!dataSnapshot.child("subjects").getValue().equals("none"))
                {
                    subjects_for_list_view.clear();
                    for (DataSnapshot snapshot:dataSnapshot.child("subjects").getChildren())
                    {
                        String subject_name=snapshot.child("subject_name").getValue().toString();
                        subjects_for_list_view.add(subject_name);
                    }
                    ArrayAdapter adapter=new ArrayAdapter(Admin_Subjects_Activity.this,R.layout.single_list_item_layout_1,subjects_for_list_view);
                    subjects_list_view.setAdapter(adapter);
                }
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
        // Removed through the same classes/<class_name> path it was added on, since class_name
        // does not change after onCreate.
        classes_dbf.child(class_name).removeEventListener(class_listener);
    }
}
