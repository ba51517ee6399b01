/*
 * Admin screen for assigning classes to one teacher. A live listener on classes fills a spinner
 * with every class name. The add button writes the chosen class under
 * users/teachers/<id>/classes/<class_name>, with subjects set to "none". A second listener on the
 * teacher node rebuilds the list of assigned classes from that data. Tapping a list entry opens
 * Teacher_Subjects_For_Admin_Activity for that teacher and class, and onDestroy detaches both
 * listeners.
 */
package torvino.arslan.com.application;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Teacher_Classes_For_Admin_Activity extends AppCompatActivity {

    private Button add_btn;
    private TextView teacher_id_view;
    private Spinner classes_spinner;
    private ListView teacher_classes_list_view;
    private String teacher_ID;
    private FirebaseDatabase firebaseDatabase=FirebaseDatabase.getInstance();
    private DatabaseReference dbf=firebaseDatabase.getReference();
    private DatabaseReference classes_dbf=dbf.child("classes");
    private DatabaseReference teachers_dbf=dbf.child("users").child("teachers");
    /**
     * Spinner source, refilled from scratch on every classes change.
     */
    private ArrayList<String> classes_for_spinner=new ArrayList<>();
    /**
     * List view source; item clicks index into this same list.
     */
    private ArrayList<String> teacher_classes_for_list_view=new ArrayList<>();
    private ValueEventListener classes_listener,teacher_listener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher__classes__for__admin_);

        // The value read under the "teacher_name" key is used as the teacher node's key in every
        // path below, and it is passed on under the same key at the item click.
        teacher_ID=getIntent().getStringExtra("teacher_name");

        classes_spinner=findViewById(R.id.teacher_classes_for_admin_classes_spinner);
        teacher_classes_list_view=findViewById(R.id.teacher_classes_for_admin_classes_list_view);
        add_btn=findViewById(R.id.teacher_classes_for_admin_add_btn);
        teacher_id_view=findViewById(R.id.teacher_classes_for_admin_teacher_id_view);

        teacher_id_view.setText("Teacher ID: "+teacher_ID);

        // Each change beneath classes replaces the spinner's adapter, and the selection is not
        // restored afterwards.
        classes_listener=classes_dbf.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                classes_for_spinner.clear();
                for(DataSnapshot snaps : dataSnapshot.getChildren())
                {
                    // Every class node is expected to carry a class_name child; a missing one
                    // gives null and toString() throws.
                    String class_name=snaps.child("class_name").getValue().toString();
                    classes_for_spinner.add(class_name);
                }

                ArrayAdapter<String> spinnerAdapter=new ArrayAdapter<String>(Teacher_Classes_For_Admin_Activity.this,R.layout.drop_dpwn_spinner_layout,classes_for_spinner);
                classes_spinner.setAdapter(spinnerAdapter);


            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the classes have loaded, or if there are none, nothing is selected.
                if(classes_spinner.getSelectedItem()==null) return;
                final String class_name=classes_spinner.getSelectedItem().toString();

                // This map is the shape the teacher listener reads back: class_name for the list,
                // and subjects starting as the string "none".
                Map<String,Object> map=new HashMap<>();
                map.put("class_name",class_name);
                map.put("subjects","none");

                // The class name is the key, so adding the same class twice writes the same node.
                // setValue replaces that whole node, which resets its subjects to "none".
                teachers_dbf.child(teacher_ID).child("classes").child(class_name).setValue(map).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if(task.isSuccessful())
                        {
                            Toast.makeText(Teacher_Classes_For_Admin_Activity.this,"Successful", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        teacher_listener=teachers_dbf.child(teacher_ID).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The classes child must exist. It holds either the string "none" or a map of
                // class nodes; a map's toString() never equals "none".
                String classes_data=dataSnapshot.child("classes").getValue().toString();
                // With "none" the rebuild is skipped. Otherwise the list is refilled from each
                // assigned class's class_name.
                if(!classes_data.equals("none")) {
                    teacher_classes_for_list_view.clear();
                    for (DataSnapshot snaps : dataSnapshot.child("classes").getChildren())
                    {
                        String class_name = snaps.child("class_name").getValue().toString();
                        teacher_classes_for_list_view.add(class_name);
                    }
                }
                // A fresh adapter is set on every callback, so the list shows whatever
                // teacher_classes_for_list_view holds at that moment.
                ArrayAdapter<String> listViewAdapter=new ArrayAdapter<String>(Teacher_Classes_For_Admin_Activity.this,R.layout.single_list_item_layout_1,teacher_classes_for_list_view);
                teacher_classes_list_view.setAdapter(listViewAdapter);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        teacher_classes_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(Teacher_Classes_For_Admin_Activity.this, Teacher_Subjects_For_Admin_Activity.class);
                intent.putExtra("teacher_name",teacher_ID);
                // position lines up with teacher_classes_for_list_view because that list backs the
                // adapter the view shows.
                intent.putExtra("class_name",teacher_classes_for_list_view.get(position));
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        classes_dbf.removeEventListener(classes_listener);
        // Removes both listeners using the paths they were attached on.
        teachers_dbf.child(teacher_ID).removeEventListener(teacher_listener);
    }
}
