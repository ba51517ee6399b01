/*
 * Shows the single announcement text stored at announcement_text and keeps it current. A live
 * listener replaces the text view's content whenever that value changes, and onDestroy detaches
 * it.
 */
package torvino.arslan.com.application;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Announcement_Activity extends AppCompatActivity {
    private FirebaseDatabase firebaseDatabase=FirebaseDatabase.getInstance();
    private DatabaseReference dbf=firebaseDatabase.getReference();
    /**
     * A single value directly under the root, not a list of announcements.
     */
    private DatabaseReference announcement_dbf=dbf.child("announcement_text");
    private TextView announcement_text_view;
    private ValueEventListener announcement_listener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_);
        announcement_text_view=findViewById(R.id.announcement_text_view);
        // The first callback delivers the current value and later ones deliver each change, so no
        // separate initial read is needed.
        announcement_listener=announcement_dbf.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The node holds one value, shown through toString(), so a non-string value
                // appears in its string form; where nothing is stored the text is empty.
                String text=dataSnapshot.getValue()==null ? "" : dataSnapshot.getValue().toString();
                announcement_text_view.setText(text);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the stored listener stops updates from reaching the text view after the screen
        // is destroyed.
        announcement_dbf.removeEventListener(announcement_listener);
    }
}
