/*
 * Lists the classes assigned to one teacher and opens Teacher_Subjects_Activity for the tapped
 * class. The teacher id arrives as the "teacher_id" intent extra and is passed on with the class
 * name. A live listener on users/teachers/<id>/classes rebuilds the list on each change. onDestroy
 * detaches that listener through the same path.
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

public class Add_Daily_Dairy_Activity extends AppCompatActivity {

    private ListView add_daily_dairy_list_view;

    /**
     * This list is shared by the listener, which fills it, and the click handler, which reads the
     * name at the tapped position. Both work on the same list because the adapter is built from
     * it.
     */
    private ArrayList<String> teacher_classes_for_list_view = new ArrayList<>();

    //firebase reference
    private FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
    private DatabaseReference dbf = firebaseDatabase.getReference();
    private DatabaseReference teachers_dbf = dbf.child("users").child("teachers");

    private String teacher_id;
    private ValueEventListener classes_listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__daily__dairy_);

        // The same id builds the listener path here and again in onDestroy, so the removal targets
        // the node that was registered.
        teacher_id = getIntent().getStringExtra("teacher_id");


        add_daily_dairy_list_view = findViewById(R.id.add_daily_dairy_list_view);


        //list view

        classes_listener = teachers_dbf.child(teacher_id).child("classes").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Each change delivers the whole classes node, so the list is cleared first to
                // avoid repeating names.
                teacher_classes_for_list_view.clear();

                for (DataSnapshot ds: dataSnapshot.getChildren())
                {
                    // Every class child must have a class_name value; a missing one returns null
                    // and toString throws a NullPointerException.
                    String class_name = ds.child("class_name").getValue().toString();

                    teacher_classes_for_list_view.add(class_name);

                }
                // A new adapter is built over the refreshed list each time, so the view shows the
                // current set of names.
                ArrayAdapter<String> adp = new ArrayAdapter<String>(Add_Daily_Dairy_Activity.this,R.layout.single_list_item_layout_1,teacher_classes_for_list_view);

                add_daily_dairy_list_view.setAdapter(adp);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        add_daily_dairy_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(Add_Daily_Dairy_Activity.this,Teacher_Subjects_Activity.class);

                intent.putExtra("teacher_id",teacher_id);
                // Position i picks the name at the same index as the row shown, e.g. the third row
                // passes teacher_classes_for_list_view.get(2).
                intent.putExtra("class_name",teacher_classes_for_list_view.get(i));

                startActivity(intent);
            }
        });



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The path is rebuilt from teacher_id; it must match the one in onCreate for the listener
        // to be found and removed.
        teachers_dbf.child(teacher_id).child("classes").removeEventListener(classes_listener);
    }
}
