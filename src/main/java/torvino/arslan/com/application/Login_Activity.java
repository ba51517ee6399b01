/*
 * Handles sign-in and routes the user by role. It first loads a banner and an interstitial ad.
 * When both fields are filled, the id's characters are checked and login_ids/<id> is read once to
 * compare user_password. On a match, the whole users node is read once. The user goes to the admin
 * home if admin/user_name equals the id, otherwise to the student or teacher home if the id is a
 * child of students or teachers. Student and teacher logins pass the id as an extra and may first
 * show the interstitial.
 */
package torvino.arslan.com.application;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Login_Activity extends AppCompatActivity {
    private TextInputLayout user_id_edt,user_password_edt;
    private Button login_btn;
    private TextView error_view;

    private FirebaseDatabase firebaseDatabase=FirebaseDatabase.getInstance();
    private DatabaseReference dbf=firebaseDatabase.getReference();
    private DatabaseReference login_ids_dbf=dbf.child("login_ids");
    private DatabaseReference users_dbf=dbf.child("users");

    private AdView banner_ad_view;
    private InterstitialAd interstitial_ad;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_);
        banner_ad_view=findViewById(R.id.login_banner_add_view);
        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
        banner_ad_view.loadAd(new AdRequest.Builder().build());
        // Loaded here so it can be ready when login succeeds. If it has not loaded by then,
        // routing skips the ad.
        interstitial_ad=new InterstitialAd(this);
        interstitial_ad.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitial_ad.loadAd(new AdRequest.Builder().build());
        user_id_edt=findViewById(R.id.login_user_name_edt);
        user_password_edt=findViewById(R.id.login_user_password_edt);
        login_btn=findViewById(R.id.login_login_btn);
        error_view=findViewById(R.id.login_error_view);
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If either field is empty, the click does nothing and the error view keeps its
                // current state.
                if(user_id_edt.getEditText().length()>0 && user_password_edt.getEditText().length()>0)
                {
                    String user_id=user_id_edt.getEditText().getText().toString();
                    String user_password=user_password_edt.getEditText().getText().toString();
                    check_id_match(user_id,user_password);

                }

            }
        });

    }
    /**
     * Every path returns false. The real outcome arrives later through the database callbacks, and
     * the click handler ignores the return value.
     */
    private boolean check_id_match(final String user_id, final String user_password)
    {
        // An id that a database path can't hold ('.', '#', '$', '[' or ']') matches no account.
        if(!user_id.matches("[^.#$\\[\\]]+"))
        {
            error_view.setVisibility(View.VISIBLE);
            return false;
        }
        // A single read, so later changes to the stored password do not re-run this check.
        login_ids_dbf.child(user_id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The typed password is on the left of equals. An unknown id gives a null value
                // here, so the comparison is false rather than throwing.
                if(user_password.equals(dataSnapshot.child("user_password").getValue()))
                {
                    error_view.setVisibility(View.INVISIBLE);
                    user_login_function(user_id);
                }
                else
                {
                    // A wrong password and an unknown id show the same error.
                    error_view.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        return  false;
    }
    private void user_login_function(final String user_id)
    {
        // Reads all users in one snapshot so that the admin, students and teachers checks all see
        // the same data.
        users_dbf.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Admin is tested first, so an id that also appears under students or teachers
                // still opens the admin home.
                if(dataSnapshot.child("admin").child("user_name").getValue().equals(user_id))
                {
                    Toast.makeText(Login_Activity.this, "Welcome Admin", Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(Login_Activity.this,Admin_Home_Activity.class);
                    startActivity(intent);
                    // Finishing removes the login screen from the back stack, so Back does not
                    // return to it.
                    finish();
                }
                else if(dataSnapshot.child("students").hasChild(user_id))
                {
                    // When the ad is ready, navigation waits for onAdClosed. Otherwise the student
                    // goes straight to their home screen.
                    if(interstitial_ad.isLoaded())
                    {
                        interstitial_ad.show();
                        interstitial_ad.setAdListener(new AdListener()
                        {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                Toast.makeText(Login_Activity.this, "Welcome TO STUDENTS HOME", Toast.LENGTH_SHORT).show();
                                Intent intent=new Intent(Login_Activity.this,Students_Home_Activity.class);
                                // Students_Home_Activity uses this id as the key under
                                // users/students.
                                intent.putExtra("student_id",user_id);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                    else
                    {
                        Toast.makeText(Login_Activity.this, "Welcome TO STUDENTS HOME", Toast.LENGTH_SHORT).show();
                        Intent intent=new Intent(Login_Activity.this,Students_Home_Activity.class);
                        intent.putExtra("student_id",user_id);
                        startActivity(intent);
                        finish();
                    }

                }
                else if(dataSnapshot.child("teachers").hasChild(user_id))
                {
                    if(interstitial_ad.isLoaded())
                    {
                        interstitial_ad.show();
                        interstitial_ad.setAdListener(new AdListener()
                        {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                Toast.makeText(Login_Activity.this, "Welcome TO TEACHERS HOME", Toast.LENGTH_SHORT).show();
                                Intent intent=new Intent(Login_Activity.this,Teachers_Home_Activity.class);
                                // The teacher's home screen receives the id under teacher_id.
                                intent.putExtra("teacher_id",user_id);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                    else
                    {
                        Toast.makeText(Login_Activity.this, "Welcome TO TEACHERS HOME", Toast.LENGTH_SHORT).show();
                        Intent intent=new Intent(Login_Activity.this,Teachers_Home_Activity.class);
                        intent.putExtra("teacher_id",user_id);
                        startActivity(intent);
                        finish();
                    }

                }
                else
                {
                    // The password matched, but the id is not the admin's and is under neither
                    // students nor teachers.
                    Toast.makeText(Login_Activity.this, "NONE", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
}
