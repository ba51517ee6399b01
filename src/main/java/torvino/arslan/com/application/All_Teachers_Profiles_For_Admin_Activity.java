/*
 * Lists every teacher under users/teachers for an admin, lets a teacher id be searched, and opens
 * Teacher_Profile_Activity for a tapped row. A live listener fills the index-aligned name and key
 * lists from the whole node. Each search press does a single read of the same node and refills
 * those lists with the one matching teacher or with nothing. Both paths replace the adapter, so
 * whichever data arrives last decides what the list shows. The key of the tapped row is passed as
 * "teacher_id".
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

public class All_Teachers_Profiles_For_Admin_Activity extends AppCompatActivity {
   private FirebaseDatabase firebaseDatabase=FirebaseDatabase.getInstance();
   private DatabaseReference dbf=firebaseDatabase.getReference();
   private DatabaseReference teachers_dbf=dbf.child("users").child("teachers");
   private EditText search_id_edt;
   private Button search_btn;
   private ListView all_teachers_list_view;
   /**
    * Display names, kept index-aligned with teachers_ids; every path clears or fills the two lists
    * together.
    */
   private ArrayList<String> teachers_name_for_list_view=new ArrayList<>();
   private ArrayList<String> teachers_ids=new ArrayList<>();
   /**
    * Only the live listener is stored, because single-value reads remove themselves after one
    * callback.
    */
   private ValueEventListener teachers_listener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_all__teachers__profiles__for__admin_);
            search_id_edt=findViewById(R.id.all_teachers_for_admin_id_search_edt);
            search_btn=findViewById(R.id.all_teachers_for_admin_search_btn);
            search_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty search box does nothing.
                    if (search_id_edt.length()>0) {
                        // The id is captured at press time, so edits made while the read is
                        // pending don't change what is searched.
                        final String search_id = search_id_edt.getText().toString();
                        // Each press reads users/teachers once; the full-list listener below
                        // shows every teacher again on the next change there.
                        teachers_dbf.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                teachers_name_for_list_view.clear();
                                teachers_ids.clear();
                                // Teacher ids are the child keys under users/teachers, which can't
                                // hold '.', '#', '$', '[' or ']'. On a miss the toast is shown and
                                // the list is emptied.
                                if (search_id.matches("[^.#$\\[\\]]+") && dataSnapshot.hasChild(search_id))
                                {
                                    // A match yields exactly one row: the teacher_name stored
                                    // under that key, paired with the key itself at index 0.
                                    String teacher_name=dataSnapshot.child(search_id).child("teacher_name").getValue().toString();
                                    teachers_ids.add(search_id);
                                    teachers_name_for_list_view.add(teacher_name);
                                    ArrayAdapter adapter=new ArrayAdapter(All_Teachers_Profiles_For_Admin_Activity.this,R.layout.single_list_item_layout_1,teachers_name_for_list_view);
                                    all_teachers_list_view.setAdapter(adapter);
                                }
                                else {
                                    Toast.makeText(All_Teachers_Profiles_For_Admin_Activity.this,"ID NOT AVAIL",Toast.LENGTH_SHORT).show();
                                    // The adapter is still replaced so the cleared lists show as
                                    // an empty list.
                                    all_teachers_list_view.setAdapter(new ArrayAdapter(All_Teachers_Profiles_For_Admin_Activity.this,R.layout.single_list_item_layout_1,teachers_name_for_list_view));
                                }

                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });
                    }
                }
            });
            all_teachers_list_view=findViewById(R.id.all_teachers_for_admin_list_view);
            teachers_listener=teachers_dbf.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // Clearing first keeps the two lists aligned and drops teachers removed from
                    // the database.
                    teachers_name_for_list_view.clear();
                    teachers_ids.clear();
                    for (DataSnapshot snapshot:dataSnapshot.getChildren()){
                        String teacher_name=snapshot.child("teacher_name").getValue().toString();
                        // The node key, not a stored field, is the teacher id used for navigation.
                        String id=snapshot.getKey();
                        teachers_name_for_list_view.add(teacher_name);
                        teachers_ids.add(id);
                    }
                    ArrayAdapter adapter=new ArrayAdapter(All_Teachers_Profiles_For_Admin_Activity.this,R.layout.single_list_item_layout_1,teachers_name_for_list_view);
                    all_teachers_list_view.setAdapter(adapter);


                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
            all_teachers_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent=new Intent(All_Teachers_Profiles_For_Admin_Activity.this,Teacher_Profile_Activity.class);
                    // Position i reads the key at the same index as the tapped name, which holds
                    // because both lists were filled in one pass.
                    intent.putExtra("teacher_id",teachers_ids.get(i));
                    startActivity(intent);
                }
            });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the live listener so it stops updating the list after the screen is gone.
        teachers_dbf.removeEventListener(teachers_listener);
    }
}
