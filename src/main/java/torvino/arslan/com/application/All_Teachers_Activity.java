/*
 * Shows every teacher under users/teachers by name and, on tap, opens
 * Teacher_Classes_For_Admin_Activity for that teacher. A live listener rebuilds two index-aligned
 * lists on every change: names for display and database keys for navigation. onDestroy removes the
 * listener.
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

public class All_Teachers_Activity extends AppCompatActivity {
    private FirebaseDatabase firebaseDatabase=FirebaseDatabase.getInstance();
    private DatabaseReference dbf=firebaseDatabase.getReference();
    private DatabaseReference teachers_dbf=dbf.child("users").child("teachers");
    private ArrayList<String> teacher_ids=new ArrayList<>();
    private ListView all_teachers_list_view;
    private ArrayList<String>teacher_names=new ArrayList<>();
    private ValueEventListener teachers_listener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all__teachers_);
        all_teachers_list_view=findViewById(R.id.all_teachers_list_view);
        teachers_listener=teachers_dbf.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Both lists are cleared together, so row i always pairs with key i and removed
                // teachers drop out.
                teacher_names.clear();
                teacher_ids.clear();
                for (DataSnapshot snapshot:dataSnapshot.getChildren())
                {
                    // Each teacher node is expected to carry teacher_name, and the node's key is
                    // kept as the id.
                    String teacher_name=snapshot.child("teacher_name").getValue().toString();
                    String teacher_id=snapshot.getKey();
                    teacher_ids.add(teacher_id);
                    teacher_names.add(teacher_name);
                }
                ArrayAdapter adapter=new ArrayAdapter(All_Teachers_Activity.this,R.layout.single_list_item_layout_1,teacher_names);
                all_teachers_list_view.setAdapter(adapter);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        all_teachers_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent =new Intent(All_Teachers_Activity.this,Teacher_Classes_For_Admin_Activity.class);
                // The extra named "teacher_name" carries the teacher's database key from
                // teacher_ids, not the displayed name.
                intent.putExtra("teacher_name",teacher_ids.get(i));
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        teachers_dbf.removeEventListener(teachers_listener);
    }
}
