/*
 * Shows one teacher's profile live from users/teachers/<teacher_id> and lets it be edited in
 * place. The listener fills the read-only labels and prefills the edit fields with the stored
 * name, phone number and password. The edit button switches the screen to edit mode. Submit checks
 * that all three fields are non-empty, updates the teacher node, and then copies the password into
 * login_ids/<teacher_id>/user_password. The screen returns to view mode only when both writes
 * succeed, and the listener is detached in onDestroy.
 */
package torvino.arslan.com.application;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

public class Teacher_Profile_Activity extends AppCompatActivity {

    private TextView title_view,id_view,name_view,phone_number_view,password_view;
    private TextInputLayout name_edt,phone_number_edt,password_edt;
    private RelativeLayout edit_fields_layout,view_fields_layout;
    private Button edit_btn,submit_btn;
    private FirebaseDatabase firebaseDatabase=FirebaseDatabase.getInstance();
    private DatabaseReference dbf=firebaseDatabase.getReference();
    private DatabaseReference teachers_dbf=dbf.child("users").child("teachers");
    /**
     * Login credentials node; submit keeps each user_password here equal to the teacher node's
     * password.
     */
    private DatabaseReference login_ids_dbf=dbf.child("login_ids");
    private String teacher_id;
    /**
     * Kept so onDestroy can remove this exact listener.
     */
    private ValueEventListener teacher_listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher__profile_);

        name_edt=findViewById(R.id.teacher_profile_teacher_name_edt);
        phone_number_edt=findViewById(R.id.teacher_profile_teacher_phone_number_edt);
        password_edt=findViewById(R.id.teacher_profile_teacher_password_edt);

        title_view=findViewById(R.id.teachers_profile_activity_title);
        id_view=findViewById(R.id.teachers_profile_teacher_id_view);
        name_view=findViewById(R.id.teachers_profile_teacher_name_view);
        phone_number_view=findViewById(R.id.teachers_profile_teacher_phone_number_view);
        password_view=findViewById(R.id.teachers_profile_teacher_password_view);

        edit_btn=findViewById(R.id.teachers_profile_edit_btn);
        submit_btn=findViewById(R.id.teachers_profile_submit_btn);

        // Layout
        edit_fields_layout=findViewById(R.id.teachers_profile_fields_for_edit_layout);
        view_fields_layout=findViewById(R.id.teachers_profile_fields_for_view_layout);

        // Must be read before the listener below is attached, since its path is built from
        // teacher_id.
        teacher_id=getIntent().getStringExtra("teacher_id");

        // Fires with the current record and again on every change, including the update made by
        // this screen's own submit.
        teacher_listener=teachers_dbf.child(teacher_id).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The teacher node must have teacher_name, phone_number and password children; a
                // missing one gives null and toString() throws.
                String teacher_name=dataSnapshot.child("teacher_name").getValue().toString();
                String teacher_phone_number=dataSnapshot.child("phone_number").getValue().toString();
                String teacher_password=dataSnapshot.child("password").getValue().toString();

                title_view.setText(teacher_name+"\n PROFILE");
                id_view.setText("Teacher ID: "+teacher_id);
                name_view.setText("Teacher Name: "+teacher_name);
                phone_number_view.setText("Phone #: "+teacher_phone_number);
                password_view.setText("Password: "+teacher_password);

                // Prefilling makes edit mode start from the stored values; the next callback
                // resets them to what was saved.
                name_edt.getEditText().setText(teacher_name);
                phone_number_edt.getEditText().setText(teacher_phone_number);
                password_edt.getEditText().setText(teacher_password);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide_view_fields();
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields must be non-empty, or the click does nothing and shows no
                // message.
                if(name_edt.getEditText().length()>0 && phone_number_edt.getEditText().length()>0 && password_edt.getEditText().length()>0)
                {
                    final String teacher_name=name_edt.getEditText().getText().toString();
                    final String teacher_phone_number=phone_number_edt.getEditText().getText().toString();
                    final String teacher_password=password_edt.getEditText().getText().toString();

                    // These keys match the ones the listener reads, so a successful update shows
                    // up at once in the labels.
                    Map<String,Object> map=new HashMap<>();
                    map.put("teacher_name",teacher_name);
                    map.put("phone_number",teacher_phone_number);
                    map.put("password",teacher_password);

                    // updateChildren changes only these three keys and leaves any other children
                    // of the teacher node in place.
                    teachers_dbf.child(teacher_id).updateChildren(map).addOnCompleteListener(new OnCompleteListener() {
                        @Override
                        public void onComplete(@NonNull Task task) {

                            if(task.isSuccessful())
                            {
                                // Runs only after the teacher node was updated. If either write
                                // fails, no message appears and edit mode stays open.
                                login_ids_dbf.child(teacher_id).child("user_password").setValue(teacher_password).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        if (task.isSuccessful())
                                        {
                                            Toast.makeText(Teacher_Profile_Activity.this,"UPDATE SUCCESSFUL", Toast.LENGTH_SHORT).show();
                                            hide_edit_fields();
                                        }
                                    }
                                });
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
        // Rebuilds the listener's path from teacher_id to detach it.
        teachers_dbf.child(teacher_id).removeEventListener(teacher_listener);
    }

    /**
     * Enters edit mode; INVISIBLE hides the views but keeps their space in the layout.
     */
    void hide_view_fields()
    {
        view_fields_layout.setVisibility(View.INVISIBLE);
        edit_btn.setVisibility(View.INVISIBLE);
        edit_fields_layout.setVisibility(View.VISIBLE);
        submit_btn.setVisibility(View.VISIBLE);
    }
    /**
     * Back to view mode; it is called only after both submit writes succeed.
     */
    void hide_edit_fields()
    {
        edit_fields_layout.setVisibility(View.INVISIBLE);
        submit_btn.setVisibility(View.INVISIBLE);
        view_fields_layout.setVisibility(View.VISIBLE);
        edit_btn.setVisibility(View.VISIBLE);
    }
}
