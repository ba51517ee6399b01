/*
 * Keeps an edit box in sync with the single announcement_text value in Firebase Realtime Database
 * and lets the user overwrite it. A live listener registered in onCreate fills the box with the
 * stored text and refills it on every later change, including changes caused by this screen's own
 * write. Submit stores the box text when it is not empty. onDestroy detaches the listener.
 */
package torvino.arslan.com.application;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Add_Announcement_Activity extends AppCompatActivity {

    //firebase reference
    private FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
    private DatabaseReference dbf = firebaseDatabase.getReference();
    private DatabaseReference announcement_dbf = dbf.child("announcement_text");

    //views
    private TextInputLayout text_edt;
    private Button submit_btn;
    /**
     * Kept so onDestroy can remove the same listener that onCreate registered.
     */
    private ValueEventListener announcement_listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__announcement_);

        text_edt = findViewById(R.id.add_announcement_text_edt);

        announcement_listener = announcement_dbf.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A missing node gives a null value, so the box shows an empty string until an
                // announcement has been saved.
                String text = dataSnapshot.getValue() == null ? "" : dataSnapshot.getValue().toString();
                // This runs again after each change to the node. Whatever the user has typed but
                // not yet submitted is replaced by the stored text.
                text_edt.getEditText().setText(text);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        submit_btn = findViewById(R.id.add_announcement_submit_btn);

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty box skips the write entirely. Text made only of spaces still counts as
                // non-empty and is saved.
                if(text_edt.getEditText().length()>0)
                {
                    String text = text_edt.getEditText().getText().toString();

                    announcement_dbf.setValue(text).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {

                            // Only success shows a message. On failure nothing is shown and the
                            // box keeps its text.
                            if(task.isSuccessful())
                            {
                                Toast.makeText(Add_Announcement_Activity.this,"SUCCESSFUL",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching here stops later database changes from writing into the views of a destroyed
        // activity.
        announcement_dbf.removeEventListener(announcement_listener);
    }
}
