/*
 * Shows one student's record live and lets the user edit it in place. A listener on the classes
 * node fills the class spinner, and a listener on users/students/<student_id> fills both the
 * read-only labels and the edit fields. The two listeners share student_class, so whichever fires
 * first, the spinner can land on the student's class. Submit writes the edited fields to the
 * student node and then copies the password into login_ids. Only when both writes succeed does the
 * screen go back to view mode. Both listeners are detached in onDestroy.
 */
package torvino.arslan.com.application;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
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

public class Students_profile_Activity extends AppCompatActivity {

    private TextView title_view,id_view,name_view,phone_number_view,class_view,status_view,password_view;
    private TextInputLayout name_edt,phone_number_edt,status_edt,password_edt;
    private Spinner classes_spinner;
    private RelativeLayout edit_fields_layout,view_fields_layout;
    private Button edit_btn,submit_btn;
    /**
     * Shared class list: the classes listener clears and refills it on every change, and the
     * student listener searches it for the student's class.
     */
    private ArrayList<String> classes_for_spinner=new ArrayList<>();
    private FirebaseDatabase firebaseDatabase=FirebaseDatabase.getInstance();
    private DatabaseReference dbf=firebaseDatabase.getReference();
    private DatabaseReference students_dbf=dbf.child("users").child("students");
    private DatabaseReference classes_dbf=dbf.child("classes");
    /**
     * Holds each user's login password under login_ids/<id>/user_password; submit keeps it equal
     * to the password in the student node.
     */
    private DatabaseReference login_ids_dbf=dbf.child("login_ids");
    private String student_id;
    /**
     * Written by the student listener and read by the classes listener as the fallback spinner
     * selection.
     */
    private String student_class;
    /**
     * Kept so onDestroy can detach the same listener objects that were attached.
     */
    private ValueEventListener classes_listener,student_listener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_students_profile_);

        // Picks the record that every read, write and detach below addresses.
        student_id=getIntent().getStringExtra("student_id");

        title_view=findViewById(R.id.students_profile_activity_title);
        edit_fields_layout=findViewById(R.id.students_profile_edit_fields_layout);
        view_fields_layout=findViewById(R.id.students_profile_view_fields_layout);
        id_view=findViewById(R.id.students_profile_student_id_view);
        name_view=findViewById(R.id.students_profile_student_name_view);
        phone_number_view=findViewById(R.id.students_profile_student_phone_number_view);
        class_view=findViewById(R.id.students_profile_student_class_view);
        status_view=findViewById(R.id.students_profile_student_status_view);
        password_view=findViewById(R.id.students_profile_student_password_view);
        name_edt=findViewById(R.id.students_profile_student_name_edt);
        phone_number_edt=findViewById(R.id.students_profile_student_phone_number_edt);
        status_edt=findViewById(R.id.students_profile_student_status_edt);
        password_edt=findViewById(R.id.students_profile_student_password_edt);
        classes_spinner=findViewById(R.id.students_profile_student_class_spinner);
        edit_btn=findViewById(R.id.students_profile_edit_btn);
        submit_btn=findViewById(R.id.students_profile_submit_btn);

        // Fires once with the current classes and again on each change beneath classes;
        // addValueEventListener returns the listener so it can be removed later.
        classes_listener=classes_dbf.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The new adapter starts at the first class: keep the class picked so far, or the student's own.
                Object selected_class=classes_spinner.getSelectedItem()!=null ? classes_spinner.getSelectedItem() : student_class;
                classes_for_spinner.clear();
                for(DataSnapshot snaps:dataSnapshot.getChildren())
                {
                    // Every class node is expected to have a class_name child; getValue() gives
                    // null for a missing child, and toString() would then throw.
                    String class_name=snaps.child("class_name").getValue().toString();
                    classes_for_spinner.add(class_name);
                }
                ArrayAdapter<String> spinnerAdapter=new ArrayAdapter<String>(Students_profile_Activity.this,R.layout.drop_dpwn_spinner_layout,classes_for_spinner);
                classes_spinner.setAdapter(spinnerAdapter);
                // getPosition returns -1 for a name not in the list, and Math.max turns that into
                // the first entry. With [A, B, C], "B" selects 1, while "D" or null gives -1 and
                // selects 0.
                classes_spinner.setSelection(Math.max(0,spinnerAdapter.getPosition((String)selected_class)));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // Fires with the current record and again after every change, including the one made by
        // this screen's own submit. The edit fields are therefore reset to the stored values each
        // time.
        student_listener=students_dbf.child(student_id).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // All five children must exist on the student node, or getValue() is null and
                // toString() throws.
                String  student_name=dataSnapshot.child("student_name").getValue().toString();
                String  student_phone_number=dataSnapshot.child("student_phone_number").getValue().toString();
                // Stored in the field, not a local, so a classes refresh that comes later can
                // still select it.
                student_class=dataSnapshot.child("student_class").getValue().toString();
                String  student_status=dataSnapshot.child("student_status").getValue().toString();
                String  password=dataSnapshot.child("password").getValue().toString();

                title_view.setText(student_name+"\nPROFILE");
                id_view.setText("Student ID: "+student_id);
                name_view.setText("Student Name: "+student_name);
                phone_number_view.setText("Phone #: "+student_phone_number);
                class_view.setText("Class: "+student_class);
                status_view.setText("Status: "+student_status);
                password_view.setText("Password: "+password);

                // Prefilling the edit fields lets edit mode start from the values already stored.
                name_edt.getEditText().setText(student_name);
                phone_number_edt.getEditText().setText(student_phone_number);

                // This adapter is never attached; it only serves the position lookup over the
                // current class list.
                ArrayAdapter<String> spinnerAdapter=new ArrayAdapter<String>(Students_profile_Activity.this,R.layout.drop_dpwn_spinner_layout,classes_for_spinner);

                // Gives -1 when the class is not in the list, for example while the classes have
                // not loaded yet.
                int index=spinnerAdapter.getPosition(student_class);
                classes_spinner.setSelection(index);

                status_edt.getEditText().setText(student_status);
                password_edt.getEditText().setText(password);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to edit mode only; nothing is saved until submit.
                hide_view_fields();
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four text fields must be non-empty, or the click does nothing and shows no
                // message. The class comes from the spinner and is not part of this check.
                if(name_edt.getEditText().length()>0 && phone_number_edt.getEditText().length()>0 && status_edt.getEditText().length()>0 && password_edt.getEditText().length()>0)
                {
                       final String student_name_ref=name_edt.getEditText().getText().toString();
                       final String student_phone_number_ref=phone_number_edt.getEditText().getText().toString();
                       final String student_class_ref=classes_spinner.getSelectedItem().toString();
                       final String student_status_ref=status_edt.getEditText().getText().toString();
                       final String password_ref=password_edt.getEditText().getText().toString();

                    // updateChildren changes only these five keys and leaves the student node's
                    // other children as they are.
                    Map<String,Object> map=new HashMap<>();
                    map.put("student_name",student_name_ref);
                    map.put("student_phone_number",student_phone_number_ref);
                    map.put("student_class",student_class_ref);
                    map.put("student_status",student_status_ref);
                    map.put("password",password_ref);

                    // The writes run in order: first the student node, then the login password. If
                    // the first fails, the second is never tried. A failure at either step leaves
                    // the screen in edit mode with no message.
                    students_dbf.child(student_id).updateChildren(map).addOnCompleteListener(new OnCompleteListener() {
                        @Override
                        public void onComplete(@NonNull Task task) {
                            if(task.isSuccessful())
                            {
                                // Keeps the login password equal to the one just saved, so the new
                                // password is the one used to log in.
                                login_ids_dbf.child(student_id).child("user_password").setValue(password_ref).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        if (task.isSuccessful())
                                        {
                                            Toast.makeText(Students_profile_Activity.this,"UPDATE SUCCESSFUL", Toast.LENGTH_SHORT).show();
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
        // Detaches using the same paths the listeners were attached on, so they stop updating
        // views after the activity is gone.
        classes_dbf.removeEventListener(classes_listener);
        students_dbf.child(student_id).removeEventListener(student_listener);
    }

    /**
     * Enters edit mode; INVISIBLE hides the views but keeps their space in the layout.
     */
    private void hide_view_fields()
    {
        view_fields_layout.setVisibility(View.INVISIBLE);
        edit_btn.setVisibility(View.INVISIBLE);
        edit_fields_layout.setVisibility(View.VISIBLE);
        submit_btn.setVisibility(View.VISIBLE);
    }
    /**
     * Goes back to view mode; it is called only after both submit writes succeed.
     */
    private void hide_edit_fields()
    {
        edit_fields_layout.setVisibility(View.INVISIBLE);
        submit_btn.setVisibility(View.INVISIBLE);
        view_fields_layout.setVisibility(View.VISIBLE);
        edit_btn.setVisibility(View.VISIBLE);
    }

}
