/*
 * Shows the splash layout for about three seconds on a background thread, then opens the login
 * screen and finishes so Back does not return to the splash.
 */
package torvino.arslan.com.application;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Splash_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_);
        Thread thread=new Thread()
        {
            @Override
            public void run() {
                try{
                    sleep(3000);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    // Runs in finally so the app still moves on to login if the sleep is
                    // interrupted.
                    Intent intent=new Intent(Splash_Activity.this,Login_Activity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };
        thread.start();
    }
}
