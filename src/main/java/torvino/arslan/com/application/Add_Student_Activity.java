/*
 * Registers a new student under users/students, using a numeric id counter stored at
 * new_ids/student_id. Two live listeners keep the counter value and the class list for the spinner
 * current. The add button checks the form, then claims users/students/<id> in a transaction. Only
 * after that commits does it write login_ids/<id> and then raise the counter by one. Each write
 * starts from the success callback of the one before, so a failed step leaves the later writes
 * undone. onDestroy detaches both listeners.
 */
package torvino.arslan.com.application;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Add_Student_Activity extends AppCompatActivity {

    //firebase reference
    private FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
    private DatabaseReference dbf = firebaseDatabase.getReference();
    private DatabaseReference classes_dbf = dbf.child("classes");
    private DatabaseReference students_dbf = dbf.child("users").child("students");
    private DatabaseReference new_ids_dbf = dbf.child("new_ids").child("student_id");
    private DatabaseReference login_ids_dbf = dbf.child("login_ids");

    //string for student id
    private String new_student_id = "";
    /**
     * Both are kept so onDestroy can remove exactly these listeners.
     */
    private ValueEventListener new_id_listener, classes_listener;

    //user interface
    private TextInputLayout student_name_edt;
    private TextInputLayout student_phone_number_edt;
    private TextInputLayout student_password_edt;
    private TextInputLayout student_confirm_password_edt;
    private Button add_btn;
    private Spinner classes_spinner;


    //arraylist for spinner
    private ArrayList<String> classes_for_spinner = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__student_);

        //get the student id
        new_id_listener = new_ids_dbf.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // The counter node must exist; a null value would throw here. The value is turned
                // into a string whatever its stored type, e.g. "1005".
                new_student_id = dataSnapshot.getValue().toString();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        //user interface
        student_name_edt = findViewById(R.id.add_student_student_name_edt);
        student_phone_number_edt = findViewById(R.id.add_student_student_phone_number_edt);
        student_password_edt = findViewById(R.id.add_student_password_edt);
        student_confirm_password_edt = findViewById(R.id.add_student_confirm_password_edt);
        classes_spinner = findViewById(R.id.add_student_classes_spinner);

        //spinner
        classes_listener = classes_dbf.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The whole classes node arrives on each change, so the list is cleared before
                // refilling to avoid repeating names.
                classes_for_spinner.clear();
                for (DataSnapshot ds: dataSnapshot.getChildren())
                {
                    // Every class child must have class_name; a missing one returns null and
                    // toString throws.
                    String class_name = ds.child("class_name").getValue().toString();

                    classes_for_spinner.add(class_name);
                }

                ArrayAdapter<String> adp = new ArrayAdapter<String>(Add_Student_Activity.this,R.layout.drop_dpwn_spinner_layout,classes_for_spinner);

                classes_spinner.setAdapter(adp);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        add_btn = findViewById(R.id.add_student_add_btn);

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All four text fields must be non-empty, an id must be loaded and a class must be
                // selected. If any check fails, the click does nothing and shows no message.
                if((student_name_edt.getEditText().length()>0)&&(student_phone_number_edt.getEditText().length()>0)
                        &&(student_password_edt.getEditText().length()>0)&&(student_confirm_password_edt.getEditText().length()>0)
                        &&(new_student_id.length()>0)&&(classes_spinner.getSelectedItem()!=null))
                {
                    // Declared final so the anonymous callbacks below can read it when they run
                    // later.
                    final String password = student_password_edt.getEditText().getText().toString();

                    // If the passwords differ, nothing is written and no message is shown.
                    if(password.equals(student_confirm_password_edt.getEditText().getText().toString()))
                    {
                        String student_name = student_name_edt.getEditText().getText().toString();
                        String student_phone_number = student_phone_number_edt.getEditText().getText().toString();
                        String student_class = classes_spinner.getSelectedItem().toString();

                        // Final for the same reason as password, because the transaction handler
                        // reads it.
                        final Map<String,String> student_map = new HashMap<String,String>();

                        student_map.put("student_name",student_name);
                        student_map.put("student_phone_number",student_phone_number);
                        student_map.put("password",password);
                        // Every new student starts with the status "none".
                        student_map.put("student_status","none");
                        student_map.put("student_class",student_class);


                        // The id is taken only where no student holds it yet, so two adds at once can't share it.
                        students_dbf.child(new_student_id).runTransaction(new Transaction.Handler() {
                            @NonNull
                            @Override
                            public Transaction.Result doTransaction(@NonNull MutableData mutableData) {

                                // If the id node already holds data, the transaction aborts
                                // instead of overwriting. For example, if another device has
                                // already stored student 1005, this add is not committed and no
                                // login or counter write follows.
                                if(mutableData.getValue() != null)
                                {
                                    return Transaction.abort();
                                }
                                mutableData.setValue(student_map);
                                return Transaction.success(mutableData);
                            }

                            @Override
                            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {

                                // committed is false both on abort and on a database error. In
                                // either case the chain stops here and no message appears.
                                if(committed)
                                {
                                    Map<String,String> login_map = new HashMap<String,String>();

                                    // The login entry is keyed by the student id and stores that
                                    // id with the password.
                                    login_map.put("user_id",new_student_id);
                                    login_map.put("user_password",password);

                                    login_ids_dbf.child(new_student_id).setValue(login_map).addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {

                                            if(task.isSuccessful())
                                            {

                                                // The counter advances by parsing the id as an int
                                                // and adding one, e.g. "1005" becomes "1006", stored
                                                // as a string. A non-numeric id would throw
                                                // NumberFormatException. The live listener then
                                                // delivers the new value into new_student_id for the
                                                // next add.
                                                new_ids_dbf.setValue(String.valueOf(Integer.parseInt(new_student_id)+1)).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                    @Override
                                                    public void onComplete(@NonNull Task<Void> task) {

                                                        if(task.isSuccessful())
                                                        {
                                                            // Reaching this toast means all three writes
                                                            // succeeded: the student node, the login entry and
                                                            // the counter.
                                                            Toast.makeText(Add_Student_Activity.this,"Successful",Toast.LENGTH_SHORT).show();

                                                            // The text fields are cleared only after the whole
                                                            // chain succeeds. The spinner keeps its selection,
                                                            // so several students can be added to the same class
                                                            // in a row.
                                                            student_name_edt.getEditText().setText("");
                                                            student_phone_number_edt.getEditText().setText("");
                                                            student_password_edt.getEditText().setText("");
                                                            student_confirm_password_edt.getEditText().setText("");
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
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both listeners are removed from the references they were added on.
        new_ids_dbf.removeEventListener(new_id_listener);
        classes_dbf.removeEventListener(classes_listener);
    }
}
