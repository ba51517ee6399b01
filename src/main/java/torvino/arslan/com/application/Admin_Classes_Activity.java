/*
 * Shows every class found under the classes node and opens Admin_Subjects_Activity for the tapped
 * class, passing its name as "class_name". A live listener rebuilds the list and its adapter on
 * each change. onDestroy removes that listener.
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

public class Admin_Classes_Activity extends AppCompatActivity {


    //firebase reference
    private FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
    private DatabaseReference dbf = firebaseDatabase.getReference();
    private DatabaseReference classes_dbf = dbf.child("classes");


    private ListView admin_classes_list_view;

    /**
     * Shared by the listener, which fills it, and the click handler. A row's position i indexes
     * into this same list because the adapter is built from it.
     */
    private ArrayList<String> classes_for_list_view = new ArrayList<>();
    /**
     * Kept so onDestroy can remove the listener registered in onCreate.
     */
    private ValueEventListener classes_listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin__classes_);

        admin_classes_list_view = findViewById(R.id.admin_classes_list_view);

        classes_listener = classes_dbf.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each event delivers the whole classes node, so the list is cleared before
                // refilling to avoid repeating names.
                classes_for_list_view.clear();
                for(DataSnapshot ds: dataSnapshot.getChildren())
                {
                    // Every class child must have class_name; a missing one returns null and
                    // toString throws.
                    String class_name = ds.child("class_name").getValue().toString();

                    classes_for_list_view.add(class_name);


                }

                // A new adapter is built over the refreshed list on every change.
                ArrayAdapter<String> adp = new ArrayAdapter<String>(Admin_Classes_Activity.this,R.layout.single_list_item_layout_1,classes_for_list_view);

                admin_classes_list_view.setAdapter(adp);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        admin_classes_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(Admin_Classes_Activity.this,Admin_Subjects_Activity.class);
                // Passes the displayed class_name rather than the node key, so the next screen
                // identifies the class by its name.
                intent.putExtra("class_name",classes_for_list_view.get(i));

                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops updates from reaching this activity's views after it is
        // destroyed.
        classes_dbf.removeEventListener(classes_listener);
    }
}
