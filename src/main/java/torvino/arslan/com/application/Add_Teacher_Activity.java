/*
 * Registers a teacher under users/teachers with the next id taken from new_ids/teacher_id. It uses
 * the same order as the student screen: a transaction on the teacher node, then a login_ids entry,
 * then raising the counter. The id is read by getteacher_id, a one-shot read run once at creation
 * and again whenever a live listener on the whole new_ids node fires. Exceptions thrown while the
 * click handler builds the request are shown in a long toast.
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
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

public class Add_Teacher_Activity extends AppCompatActivity {

    //firebase reference
    private FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
    private DatabaseReference dbf = firebaseDatabase.getReference();
    /**
     * This points at the parent new_ids node, so the listener below fires for a change to any
     * counter under it, student_id included. The teacher counter is written through
     * child("teacher_id").
     */
    private DatabaseReference new_ids_dbf = dbf.child("new_ids");
    private DatabaseReference teachers_dbf = dbf.child("users").child("teachers");
    private DatabaseReference login_ids_dbf = dbf.child("login_ids");

    //string for teacher id
    private String new_teacher_id;
    private ValueEventListener new_teacher_id_listener;

    //user interface
    private TextInputLayout name_edt;
    private TextInputLayout phone_number_edt;
    private TextInputLayout password_edt;
    private TextInputLayout confirm_password_edt;
    private Button add_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__teacher_);

        name_edt = findViewById(R.id.add_teacher_teacher_name_edt);
        phone_number_edt = findViewById(R.id.add_teacher_teacher_phone_number_edt);
        password_edt = findViewById(R.id.add_teacher_password_edt);
        confirm_password_edt = findViewById(R.id.add_teacher_confirm_password_edt);
        add_btn = findViewById(R.id.add_teacher_add_btn);

        // Loads the id straight away rather than waiting for the first listener event.
        getteacher_id();

        new_teacher_id_listener = new_ids_dbf.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The snapshot passed in is ignored; a separate one-shot read fetches teacher_id
                // again.
                getteacher_id();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only exceptions thrown synchronously in this handler are caught here. The
                // database callbacks run later, outside this try block.
                try{
                    // All four fields must be non-empty. Otherwise the click does nothing and
                    // shows no message.
                    if((name_edt.getEditText().length()>0)&&(phone_number_edt.getEditText().length()>0)&&(password_edt.getEditText().length()>0)&&(confirm_password_edt.getEditText().length()>0))

                    {
                        // Declared final so the anonymous callbacks can use it when they run.
                        final String password = password_edt.getEditText().getText().toString();

                        if(password.equals(confirm_password_edt.getEditText().getText().toString()))
                        {
                            String name = name_edt.getEditText().getText().toString();
                            String phone_number = phone_number_edt.getEditText().getText().toString();

                            final Map<String,String> teacher_map = new HashMap<String,String>();

                            teacher_map.put("teacher_name",name);
                            teacher_map.put("phone_number",phone_number);
                            teacher_map.put("password",password);
                            // A new teacher's classes entry starts as the plain string "none"
                            // instead of a set of child nodes.
                            teacher_map.put("classes","none");

                            // The id is taken only where no teacher holds it yet, so two adds at once can't share it.
                            teachers_dbf.child(new_teacher_id).runTransaction(new Transaction.Handler() {
                                @NonNull
                                @Override
                                public Transaction.Result doTransaction(@NonNull MutableData mutableData) {
                                    // If a teacher already holds this id, the transaction aborts
                                    // instead of overwriting, and none of the later writes happen.
                                    if(mutableData.getValue() != null)
                                    {
                                        return Transaction.abort();
                                    }
                                    mutableData.setValue(teacher_map);
                                    return Transaction.success(mutableData);
                                }

                                @Override
                                public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
                                    // committed is false on abort or error, and the chain ends
                                    // quietly.
                                    if(committed)
                                    {
                                        Map<String,String> login_id_map = new HashMap<String,String>();
                                        login_id_map.put("user_id",new_teacher_id);
                                        login_id_map.put("user_password",password);


                                        login_ids_dbf.child(new_teacher_id).setValue(login_id_map).addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                if(task.isSuccessful())
                                                {
                                                    // The counter goes up by parsing the id and adding
                                                    // one, e.g. "2003" becomes "2004", stored as a
                                                    // string. This write fires the new_ids listener,
                                                    // which reruns getteacher_id and loads the new id.
                                                    new_ids_dbf.child("teacher_id").setValue(String.valueOf(Integer.parseInt(new_teacher_id)+1)).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                        @Override
                                                        public void onComplete(@NonNull Task<Void> task) {
                                                            if(task.isSuccessful())
                                                            {
                                                                // The toast and the cleared fields come only after
                                                                // all three writes have succeeded.
                                                                Toast.makeText(Add_Teacher_Activity.this,"Successful",Toast.LENGTH_SHORT).show();
                                                                name_edt.getEditText().setText("");
                                                                phone_number_edt.getEditText().setText("");
                                                                password_edt.getEditText().setText("");
                                                                confirm_password_edt.getEditText().setText("");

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
                }catch(Exception e ){

                    // toString gives the exception class name followed by its message.
                    Toast.makeText(Add_Teacher_Activity.this,e.toString(),Toast.LENGTH_LONG).show();

                }


            }
        });

    }

    //get the teacher id
    private void getteacher_id() {

        // A single-value listener delivers one snapshot and then detaches itself, so these reads
        // need no removal in onDestroy.
        new_ids_dbf.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // The teacher_id child must exist; a null value would throw here. Whatever type is
                // stored is turned into a string.
                new_teacher_id = dataSnapshot.child("teacher_id").getValue().toString();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the live listener needs removing; the one-shot reads have already detached
        // themselves.
        new_ids_dbf.removeEventListener(new_teacher_id_listener);
    }

}
