/*
 * Lists every student under users/students for an admin, opens a student's profile on tap, and
 * offers a search box that narrows the list to one student id. A live listener fills two parallel
 * lists, display names and their database keys, from the whole students node. The search button
 * does a one-time read of the same node and refills the same two lists with at most one entry.
 * Tapping a row looks up the key at that row's position and passes it as "student_id" to
 * Students_profile_Activity.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class All_Students_Profiles_For_Admin_Activity extends AppCompatActivity {
    private EditText search_id_edt;
    private Button search_btn;
    private ListView all_students_list_view;
    private FirebaseDatabase firebaseDatabase=FirebaseDatabase.getInstance();
    private DatabaseReference dbf=firebaseDatabase.getReference();
    private DatabaseReference students_dbf=dbf.child("users").child("students");
    /**
     * Row text, index-aligned with students_ids. Every path clears or fills both lists together,
     * so position i in the list always maps to key i.
     */
    private ArrayList<String> students_name_for_list_view=new ArrayList<>();
    private ArrayList<String> students_ids=new ArrayList<>();
    /**
     * Kept so onDestroy can detach the live listener; the one-time search reads detach themselves
     * after firing.
     */
    private ValueEventListener students_listener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all__students__profiles__for__admin_);
        search_id_edt=findViewById(R.id.all_students_for_admin_id_search_edt);
        search_btn=findViewById(R.id.all_students_for_admin_search_btn);
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty search box does nothing.
                if (search_id_edt.length()>0)
                {
                    // Each press reads users/students once; the full-list listener below shows
                    // every student again on the next change there.
                    students_dbf.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            students_ids.clear();
                            students_name_for_list_view.clear();
                            // The id is read when data arrives, not when the button was pressed.
                            String written_id=search_id_edt.getText().toString();
                            // Student ids are the child keys under users/students, which can't hold
                            // '.', '#', '$', '[' or ']'.
                            if (written_id.matches("[^.#$\\[\\]]+") && dataSnapshot.hasChild(written_id))
                            {

                                    // A match fills exactly one row, so searching key s1 shows
                                    // that node's student_name paired with s1.
                                    String student_name=dataSnapshot.child(written_id).child("student_name").getValue().toString();
                                    students_name_for_list_view.add(student_name);
                                    students_ids.add(written_id);

                            }
                            else {
                                Toast.makeText(All_Students_Profiles_For_Admin_Activity.this,"ID NOT AVAILABLE",Toast.LENGTH_SHORT).show();
                            }
                            // The adapter is replaced in both branches, so a miss leaves the list
                            // empty as well as showing the toast.
                            ArrayAdapter adapter=new ArrayAdapter(All_Students_Profiles_For_Admin_Activity.this,R.layout.single_list_item_layout_1,students_name_for_list_view);
                            all_students_list_view.setAdapter(adapter);
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });

                }
            }
        });
        all_students_list_view=findViewById(R.id.all_students_for_admin_list_view);
        students_listener=students_dbf.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Clearing both lists before the loop keeps names and keys aligned and drops
                // students who were removed.
                students_name_for_list_view.clear();
                students_ids.clear();
                for (DataSnapshot snapshot:dataSnapshot.getChildren()){
                    String student_name=snapshot.child("student_name").getValue().toString();
                    // The child key, not any stored field, is the student id that is passed on
                    // tap.
                    String student_id=snapshot.getKey();
                    students_name_for_list_view.add(student_name);
                    students_ids.add(student_id);

                }
                ArrayAdapter adapter=new ArrayAdapter(All_Students_Profiles_For_Admin_Activity.this,R.layout.single_list_item_layout_1,students_name_for_list_view);
                all_students_list_view.setAdapter(adapter);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        all_students_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(All_Students_Profiles_For_Admin_Activity.this,Students_profile_Activity.class);
                // Position i indexes students_ids, which matches the row at that position because
                // the adapter was built from the names filled in the same pass.
                intent.putExtra("student_id",students_ids.get(i));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the live listener; otherwise it would keep firing and setting adapters on a
        // destroyed screen.
        students_dbf.removeEventListener(students_listener);
    }
}
